package com.obrito.plugin;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.widget.StepProgressView;

import java.util.List;

/**
 * View implementation for the card art selection card. Card image choices
 * are drawn via ListView adapter context.
 */
public class CardArtSelectView extends LinearLayout {

    private ImageView selectIcon;
    private TextView titleView;
    private TextView requiredView;
    private TextView labelView;
    private ListView cardList;
    private AppCompatButton nextButton;
    private ImageView backButton;

    private View stepProgressGroup;
    private StepProgressView stepProgressView;

    private CardArtAdapter adapter;

    /**
     * Listener for the next and back actions
     */
    public interface CardArtListener extends ViewProvider {
        void onNext();

        void onBack();
    }

    /**
     * Null until setListener is called; clicks before then are ignored.
     */
    private CardArtListener listener = null;

    /**
     * Next click listener.
     */
    private final OnClickListener nextClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onNext();
            }
        }
    };

    private OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onBack();
            }
        }
    };

    /**
     * Constructs a new instance in the given context
     *
     * @param context the view context
     */
    public CardArtSelectView(final Context context) {
        super(context);
        initViews();
    }

    /**
     * Internal helper to create the UI elements
     */
    private void initViews() {
        // The layout params are kept if a parent already set them; otherwise the view fills the
        // width and wraps its height.
        setOrientation(VERTICAL);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_apply_select_card_art, this, true);
        selectIcon = findViewById(R.id.icSelect);
        backButton = findViewById(R.id.ivBack);
        titleView = findViewById(R.id.tvTitle);
        requiredView = findViewById(R.id.tvRequired);
        labelView = findViewById(R.id.tvLabel);

        stepProgressGroup = findViewById(R.id.stepProgressGroup);
        stepProgressView = findViewById(R.id.stepProgressView);

        cardList = findViewById(R.id.cardList);
        nextButton = findViewById(R.id.btnNext);
        // Next is driven only by the listener; the selected card is read afterwards through
        // getSelectedCard.
        nextButton.setOnClickListener(nextClickListener);
        adapter = new CardArtAdapter(getContext());
        cardList.setAdapter(adapter);
        cardList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a card enables Next and records the card name; a null item leaves the
                // button unchanged.
                CardArtItem item = adapter.getItem(position);
                if (null != item) {
                    nextButton.setEnabled(true);
                    AnalyticsTracker.track("Apply", "Card Art Selection", item.getCardName());
                }
            }
        });
        cardList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the parents not to take the touch stream so the list can scroll inside a
                // scrolling parent; returning false still lets the list handle the event.
                requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        backButton.setOnClickListener(backClickListener);

        // Runs once at build time, and again whenever the owner calls it after the config changes.
        updateText();
    }

    /**
     * Updates text (primarily labels), colors and the next button state
     */
    public void updateText() {
        final SypiConfig config = SypiConfig.getInstance();

        titleView.setText(config.getString("apply_selectcard_title_label_text", "Select card art"));
        ColorHelper.applyFontColor(titleView);

        requiredView.setText(config.getString("apply_selectcard_required_label_text", "Required"));
        ColorHelper.applyFontColor(requiredView);

        labelView.setText(config.getString("apply_selectcard_label_text", "Select the style of card you'd like to receive"));
        ColorHelper.applyFontColor(labelView);

        // Disabled when the list reports no checked position (INVALID_POSITION), and enabled once
        // a position is checked.
        nextButton.setEnabled(cardList.getCheckedItemPosition() != ListView.INVALID_POSITION);
        nextButton.setText(config.getString("apply_selectcard_next_button_text", "Next: Select Username & Password"));
        ColorHelper.styleButton(nextButton, "apply_selectcard_next_button_color", "apply_selectcard_next_button_text_color");

        StepProgressView.applyNavStyle(stepProgressView, stepProgressGroup);

        int iconColor = SypiConfig.getInstance().getColor("apply_selectcard_option_icon_color", ColorHelper.fontColor());
        selectIcon.setColorFilter(iconColor);

    }

    /**
     * Saves the list of steps that the user should take. These values will
     * be used to set up the progress view.
     *
     * @param steps list of step names
     */
    public void setSteps(List<String> steps) {
        stepProgressView.setStepNames(steps);
        // The progress view marks the step named "Options" as current, so that name must be one of
        // the steps passed in.
        stepProgressView.setCurrentStep("Options");
    }

    /**
     * Set a listener to react to user actions in this view
     *
     * @param listener the CardArtListener
     */
    public void setListener(@NonNull CardArtListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the set of card art image definitions into the listview
     *
     * @param items the set of images
     */
    public void setCards(List<CardArtItem> items) {
        // Replacing the items leaves the checked position as it was, so it may now point at a
        // different card.
        adapter.setItems(items);
    }

    /**
     * Gets information about the selected card
     *
     * @return the selected card
     */
    public CardArtItem getSelectedCard() {
        // When no row is checked this is INVALID_POSITION (-1), and that value is passed to the
        // adapter as is.
        int selected = cardList.getCheckedItemPosition();
        return adapter.getItem(selected);
    }

    /**
     * Simple POJO for card art images
     */
    public static class CardArtItem {
        private final String imageUrl;
        private final String cardName;

        /**
         * Constructs a new CardArtItem with the given image URL and card name
         *
         * @param imageUrl the image URL
         * @param cardName the card name
         */
        public CardArtItem(@NonNull String imageUrl, @NonNull String cardName) {
            this.imageUrl = imageUrl;
            this.cardName = cardName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getCardName() { return cardName; }
    }

    /**
     * View cache for image listitems
     */
    static class CardArtViewHolder {
        ImageView cardArt;
    }

    /**
     * List adapter for the card art images
     */
    static class CardArtAdapter extends ListAdapterBase<CardArtItem> {

        /**
         * Constructs a new adapter with a layout inflater from the given context
         *
         * @param context the context
         */
        CardArtAdapter(@NonNull final Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            CardArtItem item = getItem(position);

            // Setup our view and view holder
            View view = convertView;
            // A new row is inflated and its holder tagged only when no recycled view is given;
            // recycled rows reuse the tagged holder.
            if (null == view) {
                view = inflater.inflate(R.layout.sypi_apply_item_card_art,
                        parent, false);
                CardArtViewHolder holder = new CardArtViewHolder();
                holder.cardArt = view.findViewById(R.id.itemCardArt);
                view.setTag(holder);
            }

            CardArtViewHolder holder = (CardArtViewHolder)view.getTag();
            // The image is loaded on every bind, so a recycled row receives the URL of its new
            // position.
            ImageLoader.loadImage(item.getImageUrl(), holder.cardArt);

            return view;
        }
    }
}
