/*
 * Shows a consent screen with a circular reveal and records the user's answer. initView creates
 * the preferences wrapper. Each button writes isAccepted as true or false and then closes the
 * fragment, so the stored flag holds the latest answer. The reveal runs from transparent to
 * app_color_black_80_percent, and the presenter adds no logic.
 */
package com.p97.mfp._v4.ui.fragments.googleprivacypolicydisclosure;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp.preferences.GooglePrivacyPolicyDisclosurePreferences_;

public class GooglePrivacyPolicyDisclosureFragment extends CircularRevealPresenterFragment<GooglePrivacyPolicyDisclosurePresenter> implements GooglePrivacyPolicyDisclosureMVPView {
    public static final String TAG = GooglePrivacyPolicyDisclosureFragment.class.getSimpleName();

    /**
     * Bound only as a view reference; taps on it are handled by onDisagreeClicked.
     */
    @BindView(R.id.btn_user_consent_disagree)
    View user_consent_disagree;

    /**
     * Null until initView runs, so the click handlers rely on initView having been called first.
     */
    GooglePrivacyPolicyDisclosurePreferences_ googlePrivacyPolicyDisclosurePreferences;

    public static GooglePrivacyPolicyDisclosureFragment newInstance() {
        Bundle bundle = new Bundle();

        GooglePrivacyPolicyDisclosureFragment googlePrivacyPolicyDisclosureFragment = new GooglePrivacyPolicyDisclosureFragment();
        googlePrivacyPolicyDisclosureFragment.setArguments(bundle);
        return googlePrivacyPolicyDisclosureFragment;
    }

    @Override
    protected GooglePrivacyPolicyDisclosurePresenter generatePresenter() {
        return new GooglePrivacyPolicyDisclosurePresenter();
    }

    @Override
    protected void initView() {
        googlePrivacyPolicyDisclosurePreferences = new GooglePrivacyPolicyDisclosurePreferences_(getActivity());
    }

    @OnClick(R.id.btn_user_consent_agree)
    public void onAgreeClicked() {
        googlePrivacyPolicyDisclosurePreferences.edit().isAccepted().put(true).apply();
        closeFragment();
    }

    @OnClick(R.id.btn_user_consent_disagree)
    public void onDisagreeClicked() {
        // Both buttons store an explicit value, so a refusal is recorded as false rather than left
        // unset.
        googlePrivacyPolicyDisclosurePreferences.edit().isAccepted().put(false).apply();
        closeFragment();
    }

    @Override
    public int getStartAnimationColor() {
        // The start and end colours feed the circular reveal driven by the base class.
        return getResources().getColor(android.R.color.transparent);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_google_privacy_policy_disclosure;
    }
}
