/*
 * Confirms a linked loyalty account. An optional login response is read from the arguments to show
 * the card number. The toolbar's navigation button and the OK button both run the same handler,
 * which replaces this screen with the loyalty card list.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.acclinksuccess;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist.LoyaltyListFragment;
import com.p97.opensourcesdk.network.responses.loyaltycards.LoyaltyLoginResponse;

/**
 * Shown once a loyalty account has been linked; OK goes on to the loyalty card list.
 */
public class LinkSuccessFragment extends PresenterFragment<BasePresenter> {

    public static final String TAG = LinkSuccessFragment.class.getSimpleName();
    /**
     * Bundle key shared by newInstance and initView for the parcelable response.
     */
    private static final String RESPONSE_KEY = "response_key";

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.textview_card_number)
    TextView cardNumber;

    /**
     * The login response, when there is one, supplies the linked card number to show.
     */
    public static LinkSuccessFragment newInstance(LoyaltyLoginResponse response) {
        LinkSuccessFragment fragment = new LinkSuccessFragment();
        Bundle bundle = new Bundle();
        // A null response is stored as given; initView checks for it.
        bundle.putParcelable(RESPONSE_KEY, response);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter generatePresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        // Toolbar navigation reuses okClicked, so it opens the card list as well instead of only
        // popping this screen.
        toolbar.setNavigationClickListener(v -> okClicked());
        LoyaltyLoginResponse response = getArguments().getParcelable(RESPONSE_KEY);
        // With no response or an empty card number, the card-number view keeps the text from its
        // layout.
        if (response != null && !TextUtils.isEmpty(response.cardNumber)) {
            cardNumber.setText(response.cardNumber);
        }
    }

    @OnClick(R.id.button_ok)
    public void okClicked() {
        // Pops this screen before the list is added, so the list takes its place instead of
        // stacking on top of it.
        getFragmentManager().popBackStack();
        addFragmentFromTheRightSide(LoyaltyListFragment.newInstance(), LoyaltyListFragment.TAG);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_loyalty_link_success;
    }
}
