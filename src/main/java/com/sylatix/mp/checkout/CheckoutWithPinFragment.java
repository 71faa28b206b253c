/*
 * PIN entry screen for checkout. In onActivityCreated it builds a PinCheckoutPresenter over a
 * checkout repository and the shared session, then feeds it the typed PIN and a view model read
 * from the fragment arguments. It handles the presenter's outcomes by finishing checkout, starting
 * step-up, switching to fingerprint, password or PIN reset, or showing error and legal-document
 * dialogs. Every exit from PIN entry goes through the PinFragmentListener given to newInstance,
 * and onPause calls that listener each time the fragment pauses.
 */
package com.sylatix.mp.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sylatix.mp.checkout.merchant.R;

import java.util.List;

public class CheckoutWithPinFragment extends BasePinFragment implements PinCheckoutView {

    /**
     * The legal-documents dialog last built by showUpdatedLegalDocDialog. Its click spans read
     * this field at click time and dismiss it before navigating.
     */
    MasterpassDialog dialog;
    /**
     * Set when the user opens a document from the legal dialog. onResume then shows the dialog
     * again from legalDocs and clears the flag.
     */
    boolean legalDocsPending = false;
    List<LegalDocument> legalDocs;

    /**
     * Same object as the base-class presenter, but typed so its session, ids and selectCard can be
     * reached.
     */
    private PinCheckoutPresenter pinCheckoutPresenter;
    private PinFragmentListener navigator;
    /**
     * Assigned the Analytics singleton in onActivityCreated. getViewModel and the legal-dialog
     * confirm read its state, so both need that method to have run first.
     */
    private CheckoutSession walletController;
    /**
     * Only one of the four conditions checked before the fingerprint view is shown.
     */
    private boolean showFingerprint;

    /**
     * Sets the listener and flag directly. getViewModel reads its values from the arguments
     * bundle, which this method does not set.
     */
    static CheckoutWithPinFragment newInstance(boolean showFingerprint, PinFragmentListener pinFragmentListener) {

        CheckoutWithPinFragment checkOutWithPinFragment = new CheckoutWithPinFragment();
        checkOutWithPinFragment.navigator = pinFragmentListener;
        checkOutWithPinFragment.showFingerprint = showFingerprint;
        return checkOutWithPinFragment;

    }

    /**
     * Confirming cancels and suspends PIN entry, then pops the back stack to leave this screen.
     */
    private void showMessageDialog(String errorTitle, String errorMessage) {

        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(), "vanillaDialog");
        builder.title = errorTitle;
        builder.message = errorMessage;
        builder.confirmText = resources.getString(R.string.checkout_error_dialog_ok);
        builder.listener = new DialogCallback() {
            @Override
            public final void onConfirm() {
                super.onConfirm();
                navigator.cancelPinEntry();
                navigator.suspendPinEntry();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        };
        // This local shadows the dialog field, so the field keeps pointing to the legal-documents
        // dialog.
        MasterpassDialog dialog = builder.build();
        dialog.show();


    }

    @Override
    public void checkoutCompleted(String transactionId, String checkoutResourceUrl, String pairingTransactionId) {
        Bundle parameters = new Bundle();
        parameters.putString("TransactionId", transactionId);
        parameters.putString("CheckoutResourceUrl", checkoutResourceUrl);
        parameters.putString("PairingTransactionId", pairingTransactionId);
        // The ids go out through the session's checkout callback before the activity is finished.
        Analytics.getInstance().checkoutCallback.onCheckoutComplete(parameters);

        getActivity().finish();
    }

    @Override
    public byte[] getEnteredPinBytes() {
        // String.getBytes with no argument encodes using the platform default charset.
        return pinValue.getBytes();
    }

    @Override
    public PinCheckoutViewModel getViewModel() {
        String publicKeyFingerPrint = getArguments().getString("checkout_public_key_fp");
        String brandId = getArguments().getString("checkout_card_id");
        MexRegistrationInfo mexRegistrationInfo = (getArguments().getParcelable("REGISTRATION_BUNDLE_EXTRA"));
        // Checkout id, locale and state all come from the session; the card id, key fingerprint
        // and registration info come from the arguments.
        return new PinCheckoutViewModel(walletController.getState().checkoutId, brandId, walletController.getState().merchantConfiguration.getLocale().toString(), mexRegistrationInfo, walletController.getState(), publicKeyFingerPrint);
    }

    @Override
    public void navigateForStepUpAuthentication(String stepUpData) {

        Fragment stepUpFragment = StepUp3DSFragment.newInstance(stepUpData);
        // Request code 901 routes the step-up result back to onActivityResult here.
        stepUpFragment.setTargetFragment(this, 901);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, stepUpFragment).addToBackStack(null);
        commitOrDefer(ft);

    }

    @Override
    public void navigateToFingerprintAuthentication() {
        // The typed PIN is cleared before each hand-off to the navigator, as in the other
        // navigation methods.
        setPinValue("");
        navigator.useFingerprint();
    }

    @Override
    public void navigateToNext(Object result) {

    }

    @Override
    public void navigateToResetPin() {
        setPinValue("");
        navigator.resetPin();
    }

    @Override
    public void navigateToUsePassword() {
        setPinValue("");
        navigator.usePassword();
    }

    public void navigateUpdatedLegalDocs(String toolbarTitle, String url) {
        // Added to the back stack, so Back returns here; onResume then shows the legal dialog
        // again if legalDocsPending is set.
        Fragment fragment = TermsAndConditionFragment.newInstance(url, toolbarTitle);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, fragment).addToBackStack(null);
        commitOrDefer(fragmentTransaction);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        headerView.setText(resources.getString(R.string.txt_enterpin));
        View view;
        if (((view = getView()) != null)) {
            view.setOnTouchListener(this);
        }
        showResetPin();
        showUsePassword();
        // Keeps the keyboard hidden at creation; onResume later switches the window to pan mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        MexRequestSender mexRemote = new MexRequestSender(new JsonSerializer());
        CheckoutRepository checkoutRepository = new CheckoutRepository(mexRemote);
        walletController = Analytics.getInstance();
        // presenter is the base-class field; pinCheckoutPresenter keeps the PinCheckoutPresenter type for
        // its own members.
        presenter = pinCheckoutPresenter = new PinCheckoutPresenter(this, TaskRunner.getInstance(), checkoutRepository, walletController);
        // Fingerprint is offered only when the long-lived token, its threshold and its expiry are
        // each non-null and non-empty and showFingerprint is true. For example, an empty expiry
        // string skips the fingerprint view.
        if ((pinCheckoutPresenter.session.getPreferences().getFingerprintLongLiveToken() != null && !pinCheckoutPresenter.session.getPreferences().getFingerprintLongLiveToken().equals(""))
                && (pinCheckoutPresenter.session.getPreferences().getFingerprintLongLiveTokenThreshold() != null && !pinCheckoutPresenter.session.getPreferences().getFingerprintLongLiveTokenThreshold().equals(""))
                && (pinCheckoutPresenter.session.getPreferences().getFingerprintLongLiveTokenExpiry() != null && !pinCheckoutPresenter.session.getPreferences().getFingerprintLongLiveTokenExpiry().equals("")) && showFingerprint) {
            showFingerPrintView();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // With 901 and RESULT_OK, the card is selected and checkout completes using the ids stored
        // on the presenter. With 501, the step-up failure dialog is shown. Any other code pair is
        // ignored.
        if (requestCode == 901 && responseCode == Activity.RESULT_OK) {
            pinCheckoutPresenter.selectCard();
            pinCheckoutPresenter.pinCheckoutView.checkoutCompleted(pinCheckoutPresenter.transactionId, pinCheckoutPresenter.checkoutResourceUrl, pinCheckoutPresenter.pairingTransactionId);
        } else if (requestCode == 901 && responseCode == 501) {
            pinCheckoutPresenter.pinCheckoutView.showStepUpFailedError();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        navigator.suspendPinEntry();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resources.getString(R.string.title_enterpin));
        }
        if (legalDocsPending) {
            showUpdatedLegalDocDialog(legalDocs);
            // Cleared after showing, so the dialog reappears only once per document visit.
            legalDocsPending = false;
        }
    }

    @Override
    public void onSuspendWalletDialogClick() {
        setPinValue("");
        navigator.exitCheckout();
    }

    @Override
    public void onWalletNotFoundDialogClick() {
        setPinValue("");
        navigator.exitCheckout();
    }

    @Override
    public void showCardDeleted(String errorMessage, List<PaymentCard> cards) {
        // The card list is not used; only the title and message are shown.
        showMessageDialog(resources.getString(R.string.error_dialog_card_deleted), errorMessage);
    }

    @Override
    public void showCardExpired(String errorMessage, List<PaymentCard> cards) {
        showMessageDialog(resources.getString(R.string.error_dialog_card_expired), errorMessage);
    }

    public void showResetPassword() {
        setPinValue("");
        navigator.resetPassword();
    }

    @Override
    public void showStepUpFailedError() {
        setPinValue("");
        // The confirm callback is empty, so this dialog only informs and leaves the user on the
        // cleared PIN screen.
        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(), "mexErrorDialog");
        builder.title = resources.getString(R.string.dialog_title_error);
        builder.message = resources.getString(R.string.step_up_failed_message);
        builder.listener = new DialogCallback() {
            @Override
            public final void onConfirm() {

            }
        };
        MasterpassDialog dialog = builder.build();
        dialog.show();

    }

    @Override
    public void showUpdatedLegalDocDialog(List<LegalDocument> legalDocuments) {
        // Kept so onResume and the decline dialog's confirm can rebuild this dialog.
        this.legalDocs = legalDocuments;
        int size = legalDocuments.size();
        String titleArray[] = new String[size];
        String unFormattedMessage = "";
        SpannableString styledMessage = null;
        // A single document of type TERMS_CONDITIONS gets the terms title, and any other single
        // type is treated as the privacy policy. With two documents, the titles are set as terms
        // then privacy policy, and the urls are paired with them by list index.
        if (legalDocuments.size() == 1) {
            if (legalDocuments.get(0).type.equals("TERMS_CONDITIONS")) {
                titleArray[0] = resources.getString(R.string.terms_and_condition_title);
                unFormattedMessage = resources.getFormattedString(R.string.updated_the_tnc_or_pp_description, titleArray[0]);
            } else {
                titleArray[0] = resources.getString(R.string.privacy_policy_title);
                unFormattedMessage = resources.getFormattedString(R.string.updated_the_tnc_or_pp_description, titleArray[0]);
            }
        } else {
            unFormattedMessage = resources.getFormattedString(R.string.updated_tnc_and_pp_description,
                    resources.getString(R.string.link_terms_and_condition_updated),
                    resources.getString(R.string.link_privacy_policy_updated));
            styledMessage = new SpannableString(unFormattedMessage);
            titleArray[0] = resources.getString(R.string.terms_and_condition_title);
            titleArray[1] = resources.getString(R.string.privacy_policy_title);
        }


        for (int i = 0; i < size; i++) {
            if (legalDocuments.size() == 1) {
                // Runs only in the single-document case, where the styled text is first built here
                // and the loop runs once.
                unFormattedMessage = (String.format(unFormattedMessage, titleArray[0]));
                styledMessage = new SpannableString(unFormattedMessage);
            }
            // The same title string is used both as the text to colour and as the text to make
            // clickable.
            TextStyleUtils.setColorSpan(styledMessage, titleArray[i], ContextCompat.getColor(getActivity(), R.color.color_accent));
            final String toolbarTitle = titleArray[i];
            String docType = titleArray[i];
            final String url = legalDocuments.get(i).url;
            TextStyleUtils.setClickSpan(styledMessage, docType, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The flag is set before dismissing, so onResume, after the user returns from
                    // the document, shows this dialog again.
                    legalDocsPending = true;
                    dialog.dismiss();
                    navigateUpdatedLegalDocs(toolbarTitle, url);

                }
            });

        }

        SpannableString finalStyledMessage = styledMessage;
        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(), "vanillaDialog");
        builder.title = StringResolver.getInstance().getString(R.string.tnc_dialog_title);
        builder.styledMessage = finalStyledMessage;
        builder.cancelText = StringResolver.getInstance().getString(R.string.accept_updated_tnc_dialog_cancel);
        builder.confirmText = StringResolver.getInstance().getString(R.string.accept_updated_tnc_dialog_ok);
        // Confirm marks the legal documents as accepted on the session state. Cancel opens a
        // second dialog whose cancel button resets the presenter and whose confirm button shows
        // this dialog again.
        builder.listener = new DialogCallback() {
            @Override
            public final void onCancel() {

                // This builder shadows the outer one, so the outer dialog's settings are
                // untouched.
                MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(), "vanillaDialog");
                builder.title = StringResolver.getInstance().getString(R.string.tnc_decline_dialog_title);
                builder.cancelText = StringResolver.getInstance().getString(R.string.accept_updated_tnc_dialog_accept);
                builder.confirmText = StringResolver.getInstance().getString(R.string.accept_updated_tnc_dialog_go_back);
                builder.listener = new DialogCallback() {
                    @Override
                    public final void onCancel() {
                        presenter.resetState();
                    }

                    @Override
                    public final void onConfirm() {
                        showUpdatedLegalDocDialog(legalDocs);
                    }
                };
                // Local only; the dialog field still refers to the first legal dialog.
                MasterpassDialog dialog = builder.build();
                dialog.show();
            }

            @Override
            public final void onConfirm() {
                walletController.getState().legalDocsAccepted = true;
            }
        };
        // Stored in the field so the click spans created above can dismiss it when tapped.
        dialog = builder.build();
        dialog.show();

    }

    /**
     * Callbacks the host uses to move away from PIN entry; the fragment calls them for cancel,
     * pause, reset, password, fingerprint and exit.
     */
    interface PinFragmentListener {
        void cancelPinEntry();

        void usePassword();

        void resetPassword();

        void resetPin();

        void exitCheckout();

        void useFingerprint();

        void suspendPinEntry();
    }

}
