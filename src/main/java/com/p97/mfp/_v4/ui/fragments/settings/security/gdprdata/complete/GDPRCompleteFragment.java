/*
 * Shows the final message after a GDPR data request, consent withdrawal or account deletion, with
 * the text chosen by the presenter from the mode. newInstance sets the mode, onSaveInstanceState
 * saves it and onActivityCreated reads it back, because a recreated fragment loses the field. In
 * REQUEST mode, closing returns to the previous screen. WITHDRAW_CONSENT and DELETE unprovision
 * and log out, both from the close button and whenever the fragment pauses.
 */
package com.p97.mfp._v4.ui.fragments.settings.security.gdprdata.complete;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.settings.security.gdprdata.confirm.GDPRConfirmFragment;

public class GDPRCompleteFragment extends PresenterFragment<GDPRCompletePresenter> implements GDPRCompleteMvpView {

    public final static String TAG = GDPRCompleteFragment.class.getSimpleName();
    public static final String MODE_KEY = "gdpr mode key";

    public static GDPRCompleteFragment newInstance(GDPRConfirmFragment.Mode mode) {
        GDPRCompleteFragment fragment = new GDPRCompleteFragment();
        // The mode is stored as a plain field, not in the arguments, so it survives recreation
        // only through the saved-state bundle.
        fragment.mode = mode;
        return fragment;
    }

    @BindView(R.id.ivClose)
    ImageView closeButton;
    @BindView(R.id.text_view_completed)
    TextView completedTextView;
    @BindView(R.id.text_view_confirmation)
    TextView confirmationTextView;
    private GDPRConfirmFragment.Mode mode;

    @Override
    protected GDPRCompletePresenter generatePresenter() {
        return new GDPRCompletePresenter();
    }

    @Override
    protected void initView() {
        // With no home info response, the presenter receives an empty string instead of the code
        // reading an email from a null response.
        if (getMainActivity().getHomeInfoResponse() == null) {
            getPresenter().formatStrings("", mode);
        } else {
            getPresenter().formatStrings(getMainActivity().getHomeInfoResponse().getEmailAddress(), mode);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // REQUEST only pops back; WITHDRAW_CONSENT and DELETE unprovision and then log
                // out, in that order.
                switch (mode){
                    case REQUEST:
                        getFragmentManager().popBackStack();
                        break;
                    case WITHDRAW_CONSENT:
                    case DELETE:
                        getMainActivity().unprovisionChasePay();
                        getMainActivity().logout();
                        break;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment triggers the same unprovision and logout for WITHDRAW_CONSENT and
        // DELETE; REQUEST does nothing here.
        switch (mode){
            case WITHDRAW_CONSENT:
            case DELETE:
                getMainActivity().unprovisionChasePay();
                getMainActivity().logout();
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_security_gdpr_complete;
    }

    @Override
    public void setStrings(String completed, String confirmation) {
        completedTextView.setText(completed);
        confirmationTextView.setText(confirmation);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The mode is an enum, so it goes into the bundle as a Serializable under MODE_KEY.
        outState.putSerializable(MODE_KEY, mode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The field is overwritten only when a saved bundle exists; a fresh instance keeps the
        // mode that newInstance set.
        if (savedInstanceState != null) {
            mode = (GDPRConfirmFragment.Mode) savedInstanceState.getSerializable(MODE_KEY);
        }
    }

    @Override
    public void closeFragment() {
        // The presenter calls this when it has no mode to format text for.
        getFragmentManager().popBackStack();
    }
}
