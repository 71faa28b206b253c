/*
 * Shows a prompt asking the user to opt in to marketing SMS. It records in the activity's
 * preferences that the prompt was shown, and turns two phrases of the caption into tappable links.
 * The yes button closes the prompt and has PhonePromptPresenter switch SMS opt-in on. Unless
 * promptSmsType is set, it also re-sends the stored setting and opens PersonalInfoFragment to edit
 * the phone number. The close button only closes the prompt and shows a snackbar hint.
 */
package com.p97.mfp._v4.ui.fragments.settings.personalinfo.prompt;

import android.content.Context;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.settings.personalinfo.PersonalInfoFragment;
import com.p97.mfp._v4.ui.fragments.settings.privacypolicy.PrivacyPolicyFragment;

public class PhonePromptFragment extends PresenterFragment<PhonePromptPresenter>
        implements PhonePromptMvpView {

    public static final String TAG = PhonePromptFragment.class.getSimpleName();

    /**
     * Preference key that is set to true in the activity's private preferences each time this
     * prompt's view is built.
     */
    public static final String PHONE_PROMPT_KEY = "com.p97.mfp.PHONE.PROMPT";

    @BindView(R.id.close_button)
    ImageView closeButton;

    @BindView(R.id.button_yes)
    Button buttonYes;

    @BindView(R.id.textview_caption)
    TextView textview_caption;

    /**
     * Set by the caller before the view is built. When true, the yes button gets SMS opt-in text
     * and a tap only opts in. When false, a tap also opens personal info at the phone number
     * field.
     */
    public boolean promptSmsType;

    @Override
    protected PhonePromptPresenter generatePresenter() {
        return new PhonePromptPresenter();
    }

    @Override
    protected void initView() {
        // commit() writes synchronously, so the flag is stored before the rest of the view is set
        // up.
        getMainActivity().getPreferences(Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PHONE_PROMPT_KEY, true)
                .commit();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
                getMainActivity().showSnackbar(Application.getLocalizedString("v4_if_you_want_to_receive_sms_promotions_enable_that_in_notifications_settings"));
            }
        });

        if(promptSmsType) {
            buttonYes.setText(Application.getLocalizedString("v4_opt_in_promotions_sms_button_text"));
        }

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                getFragmentManager().popBackStack();

                getPresenter().callSmsNotificationOn();

                if (!promptSmsType) {
                    getPresenter().updateNotificationSettings();
                    PersonalInfoFragment personalInfoFragment = new PersonalInfoFragment();
                    personalInfoFragment.startWithEditingFieldByKey = "phone_number";
                    getMainActivity().showFragment(personalInfoFragment, PersonalInfoFragment.TAG);
                }
            }
        });

        // The caption text from the layout is the base string, and the two localized phrases below
        // are searched for inside it.
        final String clickableText = textview_caption.getText().toString();
        final String textPrivacyPolicy = Application.getLocalizedString("v4_to_receive_sms_prompt_terms_and_privacy__privacy");
        final String textTermsOfUse = Application.getLocalizedString("v4_to_receive_sms_prompt_terms_and_privacy__terms");
        // Both spans below open the privacy policy page with this single URL.
        final String privacyPolicyUrl = Application.getFeaturePreferences().urlPrivacyPolicy().get();

        Spannable spanTxt = Spannable.Factory.getInstance().newSpannable(clickableText);

        ClickableSpan terms = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                getMainActivity().showFragment(
                        PrivacyPolicyFragment.newInstance(privacyPolicyUrl),
                        PrivacyPolicyFragment.TAG
                );
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                decorateSpan(ds);
            }
        };
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                getMainActivity().showFragment(
                        PrivacyPolicyFragment.newInstance(privacyPolicyUrl),
                        PrivacyPolicyFragment.TAG
                );
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                decorateSpan(ds);
            }
        };

        // An empty phrase is skipped, because lastIndexOf of an empty string returns the text
        // length and would give a zero-width span. A phrase that is not found (-1) is skipped too.
        // Only the last occurrence is linked: in "Terms and more Terms" the span runs from 15 to
        // 20.
        if(!TextUtils.isEmpty(textTermsOfUse)
                && clickableText.lastIndexOf(textTermsOfUse) != -1) {
            spanTxt.setSpan(terms, clickableText.lastIndexOf(textTermsOfUse), clickableText.lastIndexOf(textTermsOfUse) +
                    textTermsOfUse.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(!TextUtils.isEmpty(textPrivacyPolicy)
                && clickableText.lastIndexOf(textPrivacyPolicy) != -1) {
            spanTxt.setSpan(privacyPolicy, clickableText.lastIndexOf(textPrivacyPolicy), clickableText.lastIndexOf(textPrivacyPolicy) +
                    textPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textview_caption.setText(spanTxt);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // would not react.
        textview_caption.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Called by both spans when they are drawn, replacing the default link color with white and
     * keeping the underline.
     */
    private void decorateSpan(TextPaint textPaint) {
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setUnderlineText(true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_add_phone;
    }

    @Override
    public void onSetSmsNotificationSuccess() {

    }
}
