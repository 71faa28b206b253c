/*
 * Runs the PIN-creation screen: the view is inflated in onCreateView, which also creates the
 * CreatePinPresenter and string resolver, and onResume later depends on both. The presenter
 * rejects weak PINs through showError or accepts them through navigateToNext. Both branches of
 * navigateToNext put the entered PIN into the arguments bundle as PIN_VALUE and swap in a
 * confirmation screen, picked by whether register_pin_sign_in is present. pinValue, subheaderView,
 * pinCodeView and backBlocked are inherited from BasePinFragment.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sylatix.mp.checkout.merchant.R;

public class CreatePinFragment extends BasePinFragment implements ActivityCallback {

    @Override
    public void navigateToNext(Object responseData) {

        // A register_pin_sign_in parcelable in the arguments selects the confirm-and-sign-in flow.
        // Otherwise the plain confirm flow runs.
        if (getArguments().getParcelable("register_pin_sign_in") != null) {
            ConfirmPinNSignInFragment pinSignInFragment = new ConfirmPinNSignInFragment();
            // The next screen gets this fragment's own arguments bundle, so keys such as
            // register_pin_sign_in carry forward alongside PIN_VALUE.
            Bundle bundle = getArguments();
            // getBytes uses the platform default charset, the same one the presenter uses with new
            // String, so the PIN text survives the round trip.
            bundle.putByteArray("PIN_VALUE", pinValue.getBytes());
            pinSignInFragment.setArguments(bundle);

            // addToBackStack(null) lets Back return to this create screen. The transaction goes
            // through commitOrDefer rather than a direct commit.
            commitOrDefer(getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, pinSignInFragment, ConfirmPinNSignInFragment.class.getSimpleName())
                    .addToBackStack(null));
        } else {
            ConfirmPinFragment pinFragment = new ConfirmPinFragment();
            Bundle bundle = getArguments();
            bundle.putByteArray("PIN_VALUE", pinValue.getBytes());
            pinFragment.setArguments(bundle);

            commitOrDefer(getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, pinFragment, ConfirmPinFragment.class.getSimpleName())
                    .addToBackStack(null));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin_screen, container, false);
        // The presenter must exist before any PIN is processed. This is also the first place
        // resources is set, and onResume reads it.
        presenter = new CreatePinPresenter(this);
        resources = StringResolver.getInstance();
        TextView header = view.findViewById(R.id.textview_pin_header);
        header.setText(resources.getString(R.string.txt_createpin));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(resources.getString(R.string.title_createpin));
        }

        // Hides the soft keyboard for whichever view has focus. When nothing has focus there is no
        // window token, so the step is skipped.
        final View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

    @Override
    public boolean isBackHandled() {
        // Returns the inherited backBlocked flag, so Back is consumed only while that flag is
        // true.
        return backBlocked;
    }

    @Override
    public void showError(final String code) {
        // Only SEQUENTIAL_PIN_ERROR gets the sequential message. Every other code, including
        // REPETITIVE_PIN_ERROR, shows the repeating-digit message.
        if (code.equals("SEQUENTIAL_PIN_ERROR")) {
            subheaderView.setText(resources.getString(R.string.txt_sequential_pin_error_message));
        } else {
            subheaderView.setText(resources.getString(R.string.txt_repeating_pin_error_message));
        }

        // Swaps the PIN view out for the error text. The presenter's resetState calls clearError,
        // which is expected to undo this.
        subheaderView.setVisibility(View.VISIBLE);
        pinCodeView.setVisibility(View.GONE);
    }

    @Override
    void onSuspendWalletDialogClick() {}

    @Override
    void onWalletNotFoundDialogClick() {}

    @Override
    public Object getViewModel() {
        return null;
    }

    /**
     * Fetch pin value
     *
     * @return byte[]
     */
    @Override
    public byte[] getEnteredPinBytes() {
        return pinValue.getBytes();
    }
}
