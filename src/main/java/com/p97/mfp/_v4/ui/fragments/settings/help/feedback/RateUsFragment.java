/*
 * Shows a feedback form with name, email, message and a star rating, and hands the entered values
 * to its presenter when the user taps send or presses Send on the message keyboard. The presenter
 * answers through the view callbacks here. Validation failures mark the field or shake the stars
 * and keep the form open. A finished request, whether it succeeds or fails, posts a system
 * notification and leaves the screen. Leaving always pops the back stack and hides the keyboard.
 */
package com.p97.mfp._v4.ui.fragments.settings.help.feedback;

import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.p97.gelsdk.widget.BottomSelectionButton;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldLarge;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.utils.AndroidUtils;
import com.p97.mfp.ui.utils.NotificationUtils;

public class RateUsFragment extends PresenterFragment<RateUsPresenter> implements RateUsMvpView {

    public static final String TAG = RateUsFragment.class.getSimpleName();

    @BindView(R.id.form_name)
    protected FormFieldMedium nameField;

    @BindView(R.id.form_email)
    protected FormFieldMedium emailField;

    @BindView(R.id.form_message)
    protected FormFieldLarge messageField;
    
    @BindView(R.id.ratingbar)
    protected RatingBar ratingbar;

    @BindView(com.p97.bsmart.R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.send_button)
    protected BottomSelectionButton sendButton;

    public static RateUsFragment newInstance() {
        return new RateUsFragment();
    }

    @Override
    protected RateUsPresenter generatePresenter() {
        return new RateUsPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_rate_us;
    }

    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      exitFragment();
                                                  }
                                              }
        );
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRateUs();
            }
        });

        // Focus starts on the name field so typing begins at the top of the form.
        nameField.requestFocus();

        messageField.hideIcon();
        // The message field's root is stretched to fill its parent and its text is pinned to the
        // top-left, so a tall box starts text at the top instead of the vertical centre.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        messageField.getRoot().setLayoutParams(param);
        messageField.getEditText().setGravity(Gravity.TOP | Gravity.LEFT);
        messageField.setIMEActionSend();

        // Next on the email keyboard moves focus straight to the message field; returning false
        // leaves any other action to the default handling.
        emailField.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    messageField.getEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });

        // The raw type is plain text without the multi-line flag, so the keyboard can offer its
        // Send action instead of a newline key; Send here submits the form just like the button.
        messageField.getEditText().setRawInputType(InputType.TYPE_CLASS_TEXT);
        messageField.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendRateUs();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The rating is cast to int, which drops half stars: 3.5 sends 3, and 0.5 sends 0, which the
     * presenter rejects as no rating.
     */
    private void sendRateUs() {
        getPresenter()
                .sendRateUs(nameField.getText(), (int) ratingbar.getRating(), messageField.getText(), emailField.getText());
    }

    @Override
    public void showProgress() {
        // Progress is shown only as a snackbar message.
        getMainActivity().showSnackbar(Application.getLocalizedString("v4_label_please_wait"));
    }

    @Override
    public void onSuccess() {
        // Success and error both end with a notification and exitFragment, so the user is returned
        // to the previous screen either way.
        NotificationUtils.showSimpleNotification(
                Application.getLocalizedString("v4_rate_us_notification_title"),
                Application.getLocalizedString("v4_rate_us_notification_text")
        );
        exitFragment();
    }

    @Override
    public void onError() {
        NotificationUtils.showSimpleNotification(
                Application.getLocalizedString("v4_rate_us_notification_title_error"),
                Application.getLocalizedString("v4_rate_us_notification_error")
        );
        exitFragment();
    }

    @Override
    public void onInvalidEmail() {
        // Email errors flag the field and keep the form open so the user can correct it.
        emailField.setError();
        getMainActivity()
                .showSnackbar(Application.getLocalizedString(Application.getLocalizedString("v4_rate_us_notification_title_invalid_email")));
    }

    @Override
    public void onEmptyEmail() {
        emailField.setError();
        getMainActivity().showSnackbar(Application.getLocalizedString("v4_common_field_is_empty"));
    }

    @Override
    public void onEmptyStars() {
        // A missing rating shakes the stars with the shared shake animation and reuses the
        // empty-field message.
        Animation animShake = AnimationUtils.loadAnimation(getMainActivity(), R.anim._v4_view_shake);
        ratingbar.startAnimation(animShake);
        getMainActivity().showSnackbar(Application.getLocalizedString("v4_common_field_is_empty"));

    }

    @Override
    public void exitFragment() {
        // The back stack is popped before the keyboard is hidden; both steps run on every exit
        // path, including the toolbar back arrow.
        getFragmentManager().popBackStack();
        AndroidUtils.hideSoftKeyboard(getMainActivity());

    }
}
