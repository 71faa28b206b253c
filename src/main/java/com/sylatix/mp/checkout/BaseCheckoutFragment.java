/*
 * Acts as an abstract base for checkout fragments that tracks whether the fragment is paused and,
 * while it is, holds back fragment transactions and back stack pops instead of running them.
 * Subclasses call commitOrDefer and the two pop methods. onPause sets the paused flag, and
 * onResume clears it, replays any pending pop and then commits the held transaction. It also
 * builds the error dialogs required by ViewCallbacks and forwards confirm clicks on the
 * wallet-not-found and suspended-wallet dialogs to the two abstract hooks.
 */
package com.sylatix.mp.checkout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.sylatix.mp.checkout.merchant.R;

// Defers fragment transactions and back stack pops while paused and replays them on resume.
abstract class BaseCheckoutFragment<T> extends Fragment implements ViewCallbacks<T> {

    private static final String TAG = BaseCheckoutFragment.class.getSimpleName();
    /**
     * Fetched again from the singleton before each dialog is built, so each dialog reads strings
     * from whatever instance getInstance returns at that moment.
     */
    protected StringResolver resources = StringResolver.getInstance();
    private boolean popPending = false;
    private boolean popAllPending = false;
    /**
     * Holds only the latest transaction passed in while paused, so an earlier deferred transaction
     * is replaced and not committed here.
     */
    private FragmentTransaction pendingTransaction;
    private boolean paused;

    abstract void onWalletNotFoundDialogClick();

    abstract void onSuspendWalletDialogClick();

    private void showDialog(int titleId, int messageId, String dialogType, int okButtonId) {
        resources = StringResolver.getInstance();
        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(), dialogType);
        builder.title = resources.getString(titleId);
        builder.message = resources.getString(messageId);
        builder.confirmText = resources.getString(okButtonId);
        builder.listener = new DialogCallback();
        builder.build().show();
    }

    final void commitOrDefer(FragmentTransaction ft) {
        if (!paused)
            ft.commit();
        else
            pendingTransaction = ft;
    }

    /**
     * When running, this pops every back stack entry (a null name with POP_BACK_STACK_INCLUSIVE)
     * and clears both pending flags. While paused it only sets popPending. The fragment must be
     * attached, because getActivity() is dereferenced.
     */
    final void popBackStackOrDefer() {
        if (!paused) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            popPending = false;
            popAllPending = false;
        } else
            popPending = true;
    }

    /**
     * When running, this pops just the top back stack entry. While paused it sets popAllPending
     * instead.
     */
    final void popBackStackOnResume() {
        if (!paused) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
            popAllPending = false;
        } else
            popAllPending = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is cleared first so the replayed calls below run at once instead of deferring
        // again. popPending takes priority over popAllPending, and because the full pop clears
        // both flags, at most one pop runs per resume. The held transaction is committed after
        // that pop.
        paused = false;
        if (popPending)
            popBackStackOrDefer();
        else if (popAllPending)
            popBackStackOnResume();
        if (pendingTransaction != null) {
            pendingTransaction.commit();
            pendingTransaction = null;
        }
    }

    @Override
    public void showAccountLockDialog() {
        showDialog(R.string.error_dialog_account_locked, R.string.error_auth_account_locked,
                "vanillaDialog", R.string.dialog_button_back);
    }

    public void showUserIsNotFoundDialog(String message) {
        resources = StringResolver.getInstance();
        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(), "vanillaDialog");
        builder.title = resources.getString(R.string.error_dialog_title);
        builder.message = message;
        builder.confirmText = resources.getString(R.string.dialog_button_back);
        // The base callback's onConfirm runs first, then the subclass hook.
        builder.listener = new DialogCallback() {
            @Override
            public final void onConfirm() {
                super.onConfirm();
                onWalletNotFoundDialogClick();
            }
        };
        builder.build().show();
    }

    @Override
    public void showUserWalletSuspended(String message) {
        resources = StringResolver.getInstance();
        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(), "vanillaDialog");
        builder.title = resources.getString(R.string.error_dialog_title);
        builder.message = message;
        builder.confirmText = resources.getString(R.string.dialog_button_back);
        // Set explicitly so the back key cannot dismiss this dialog; no cancel text is given, so
        // only the confirm button closes it.
        builder.cancelable = false;
        builder.listener = new DialogCallback() {
            @Override
            public final void onConfirm() {
                super.onConfirm();
                onSuspendWalletDialogClick();
            }
        };
        builder.build().show();
    }

    @Override
    public void showNetworkError() {
        // The error dialog type sets its own done text, so the okay string passed here is not
        // shown.
        showDialog(R.string.error_dialog_title, R.string.errorText_network_disconnected,
                "mexErrorDialog", R.string.add_card_error_dialog_okay);
    }
}
