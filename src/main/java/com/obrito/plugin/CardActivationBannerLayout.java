/*
 * Inflates and fills the activation confirmation layout: a title, a label, a return button and two
 * images. Text comes from config keys with built-in defaults, and colours come from ColorHelper.
 * Clicks on the button and on the reward image go to the CardActivationBanner presenter. Neither
 * handler checks the presenter for null, so setPresenter must run before a click arrives.
 */
package com.obrito.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public class CardActivationBannerLayout extends LinearLayout {

    private TextView titleView;
    private TextView labelView;
    private ImageView cardArtView;
    private AppCompatButton returnButton;
    private ImageView rewardBannerView;

    private CardActivationBanner presenter;

    public CardActivationBannerLayout(Context context) {
        this(context, null);
    }

    public CardActivationBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views exist before bindContent is called.
     */
    public CardActivationBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, the inflated children go directly under this
        // LinearLayout, which is why findViewById on this layout works right after.
        inflater.inflate(R.layout.sypi_card_activation_confirmation, this, true);
        titleView = findViewById(R.id.title);
        labelView = findViewById(R.id.label);
        cardArtView = findViewById(R.id.cardArt);
        rewardBannerView = findViewById(R.id.rewardBanner);
        returnButton = findViewById(R.id.returnToLogin);
    }

    /**
     * Can run again on a reused layout: setText and setOnClickListener replace earlier values, so
     * repeated binding does not stack listeners.
     */
    public void bindContent(SypiConfig config, String backgroundUrl, String rewardUrl) {
        String title = config.getString("card_activation_confirmation_title", "Your card is now active.");
        titleView.setText(title);
        ColorHelper.applyFontColor(titleView);
        String label = config.getString("card_activation_confirmation_label", " Happy Shopping!");
        labelView.setText(label);
        ColorHelper.applyFontColor(labelView);
        String returnName = config.getString("card_activation_confirmation_login_button_text", "Return to Login");
        returnButton.setText(returnName);
        ColorHelper.styleButton(returnButton,  "card_activation_confirmation_login_button_color", "card_activation_confirmation_login_button_text_color");
        returnButton.setOnClickListener(returnClickListener);
        ImageLoader.loadImage(backgroundUrl, cardArtView);
        ImageLoader.loadImage(rewardUrl, rewardBannerView);
        // The method reference makes a new listener on each bind, and it replaces the one set by
        // the previous bind.
        rewardBannerView.setOnClickListener(this :: onRewardClick);
    }

    private void onRewardClick(View v) {
        presenter.openConfirmation();
    }

    /**
     * Field initialisers run after super() and before initViews, so this listener exists by the
     * time bindContent attaches it.
     */
    private View.OnClickListener returnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.dismissBanner();
        }
    };

    public void setPresenter(CardActivationBanner presenter) {
        this.presenter = presenter;
    }
}
