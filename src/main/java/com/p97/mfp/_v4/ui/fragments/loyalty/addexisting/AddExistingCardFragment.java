/*
 * Keypad screen for typing an existing loyalty card number. The card types from the arguments go
 * to AddExistingCardPresenter, and the keyboard forwards each digit and each backspace to it. The
 * presenter drives the view back through updateCardNumber, updateNextButton and showMessage. Next
 * asks the presenter whether the number is valid, and only then swaps this screen for the loyalty
 * login.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.addexisting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.login.LoyaltyLoginFragment;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardTypeV5;

import java.util.ArrayList;

/**
 * Entry of an existing loyalty card number on the keypad; the card type is detected from the
 * programs' number patterns, and Next is enabled once the number has that type's length. Next goes
 * on to the loyalty login, which links the account.
 */
public class AddExistingCardFragment extends PresenterFragment<AddExistingCardPresenter> implements AddExistingCardView {

    public static final String TAG = AddExistingCardFragment.class.getSimpleName();
    private static final String CARDS_KEY = "cards_key";

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.textview_card_number)
    TextView cardNumber;

    @BindView(R.id.gelKeyboard)
    GELKeyboard gelKeyboard;

    @BindView(R.id.nextButton)
    View nextButton;

    public static AddExistingCardFragment newInstance(ArrayList<LoyaltyCardTypeV5> cards) {
        AddExistingCardFragment fragment = new AddExistingCardFragment();
        Bundle bundle = new Bundle();
        // The list is stored as parcelables; a null list is passed through and reaches
        // setCardsArray in initView.
        bundle.putParcelableArrayList(CARDS_KEY, cards);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected AddExistingCardPresenter generatePresenter() {
        return new AddExistingCardPresenter();
    }

    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(v -> getFragmentManager().popBackStack());
        ArrayList<LoyaltyCardTypeV5> cards = getArguments().getParcelableArrayList(CARDS_KEY);
        // The presenter gets the card types before any key can reach it, because the keyboard
        // listener is attached afterwards.
        getPresenter().setCardsArray(cards);
        // Next starts disabled; only updateNextButton, driven by the presenter, turns it on.
        nextButton.setEnabled(false);
        gelKeyboard.setOnNumberClickListener(new GELKeyboard.OnItemClickListener() {
            @Override
            public void onNumberClicked(int number) {
                getPresenter().onNumberClicked(number);
            }

            @Override
            public void onBackClicked() {
                getPresenter().onBackClicked();
            }
        });
    }

    @OnClick(R.id.nextButton)
    public void onNextClicked() {
        // Validity is checked again on click, so a tap does nothing unless the presenter still
        // counts the number as valid.
        if (getPresenter().isCardNumberValid()) {
            getFragmentManager().popBackStack();
            // Pops this screen first, then opens the login through the main activity with two true
            // flags and false as the last argument.
            getMainActivity().addFragmentFromTheRightSide(LoyaltyLoginFragment.newInstance(true, true), LoyaltyLoginFragment.TAG, false);
        }
    }

    @Override
    public void updateNextButton(boolean enable) {
        nextButton.setEnabled(enable);
    }

    @Override
    public void updateCardNumber(String number) {
        cardNumber.setText(number);
    }

    @Override
    public void showMessage(String message) {
        // Messages appear as a long Snackbar anchored on the fragment's root view.
        Snackbar.make(getRootView(), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_add_existing_card;
    }
}
