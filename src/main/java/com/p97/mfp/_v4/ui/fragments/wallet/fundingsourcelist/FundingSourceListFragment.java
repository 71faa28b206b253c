/*
 * Shows the user's payment funding sources in a list and sends taps to per-provider detail or add
 * screens. Each onResume calls loadFundings, which shows the loading view and asks
 * FundingSourceListPresenter to fetch. The presenter answers through fillSupportedFundings or
 * onSupportedFunfingsLoadingError. fillSupportedFundings stores the lists in fields, assigns
 * grouping indices and merges cached "chase_pay" wallets. It then builds a FundingSourceAdapter
 * whose listener switches on fundingProviderName and opens screens through MainActivity, while
 * showProgress and hideProgress swap the loading view with the list and add button.
 */
package com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.adapters.wallets.FundingSourceAdapter;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.fleetcard.add.FleetcardAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.add.GiftCardAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.add.MasterPassAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.add.MockAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add.PrecediaAddFragmentImpl;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.add.SinclairGreenAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.add.SynchronyTermsAndConditionsFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.visacheckout.add.VisaCheckoutAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.bim.cardinfo.BIMCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.cardinfo.ChasepayCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.info.GiftCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.googlepay.cardinfo.GooglePayCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.loyaltyonly.cardinfo.LoyaltyOnlyCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.cardinfo.MasterPassCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.cardinfo.MockCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.cardinfo.PrecediaCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.samsungpay.cardinfo.SamsungPayCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.cardinfo.SinclairGreenInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.cardinfo.SynchronyCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.tns.AddTnsCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.visacheckout.cardinfo.VisaCheckoutCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ZiplineAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.cardinfo.ZiplineCardInfoFragment;
import com.p97.mfp.data.enums.WalletCardEvent;
import com.p97.mfp.fraud.KountSDKManager;
import com.p97.mfp.payments.PreferredPaymentManager;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.WalletGrouping;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import java.util.List;
import java.util.Set;

public class FundingSourceListFragment extends PresenterFragment<FundingSourceListPresenter> implements FundingSourceListMvpView {

    public static final String TAG = FundingSourceListFragment.class.getSimpleName();

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview_fundings;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.button_add)
    View button_add;
    @BindView(R.id.empty_layout)
    View empty_layout;

    /**
     * Argument key set by startAndShowAddPaymentScreen. fillSupportedFundings reads it and writes
     * it back as false after the automatic click, so reloads on later resumes do not click again.
     */
    private final static String IS_SHOW_ADD_PAYMENT_SCREEN = "isShowAddPaymentScreen";

    private boolean isShowAddPaymentScreen;

    /**
     * Last list passed to fillSupportedFundings, and null before the first load.
     * groupFundingSources iterates this field and addWallet passes it on, so it has to be assigned
     * before either runs.
     */
    List<SupportedFunding> fundingSources;
    List<WalletGrouping> walletGroupings;
    /**
     * Becomes true when a placeholder wallet is added to the "chase_pay" source. It becomes false
     * when the wallet cache is empty while the feature is unavailable, and any other case keeps
     * the previous value.
     */
    private boolean isChasePayInList;
    /**
     * Read only in initView, so it must be set before the view is initialised for the toolbar to
     * show the close image.
     */
    public boolean showClose = false;

    public static FundingSourceListFragment newInstance() {
        return new FundingSourceListFragment();
    }

    /**
     * Same as newInstance, but the argument flag is true, which makes fillSupportedFundings click
     * the add button 800 ms after the list is filled.
     */
    public static FundingSourceListFragment startAndShowAddPaymentScreen() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SHOW_ADD_PAYMENT_SCREEN, true);
        FundingSourceListFragment newFragment = new FundingSourceListFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_fundingsourcelist;
    }

    @Override
    protected FundingSourceListPresenter generatePresenter() {
        return new FundingSourceListPresenter();
    }

    /**
     * The toolbar's current title is treated as a key for Application.getLocalizedString and
     * replaced with the result.
     */
    @Override
    protected void initView() {
        if (showClose) {
            toolbar.setImage(getResources().getDrawable(R.drawable._v4_toolbar_close));
        }
        toolbar.setTitle(Application.getLocalizedString(toolbar.getTitle()));
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before leaving, the settings fragment held by MainActivity, if there is one,
                // refreshes its payment item so it reflects changes made here.
                if (getMainActivity().getSettingsFragment() != null) {
                    getMainActivity().getSettingsFragment().setPaymentAdapterItem();
                }
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * The loyalty pop-up is requested only when home info is loaded and hasNoPaymentMethods is
     * false.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (getMainActivity().getHomeInfoResponse() != null && !getMainActivity().hasNoPaymentMethods()) {
            getMainActivity().showLoyaltyPopUpIfNeeded();
        }
    }

    public boolean isChasePayInList() {
        return isChasePayInList;
    }

    /**
     * Runs after each fetch, and the order matters. The fields are set first because
     * groupFundingSources reads this.fundingSources, then the lists are mutated, and only then is
     * a new adapter built on them.
     */
    @Override
    public void fillSupportedFundings(final List<SupportedFunding> fundingSources, List<WalletGrouping> walletGroupingList) {

        this.fundingSources = fundingSources;
        this.walletGroupings = walletGroupingList;

        final MainActivity mainActivity = getMainActivity();
        // A stored payment source id of -1 means none is preferred. The loop below clears this
        // flag at the first source that has any wallet and stops checking after that.
        boolean setDefaultWallet = PreferredPaymentManager.getInstance().getPaymentSourceId() == -1;

        // With null or empty groupings no fundingIndex entries are written.
        if (walletGroupingList != null && !walletGroupingList.isEmpty()) {
            groupFundingSources(walletGroupingList);
        }

        for (SupportedFunding supportedFunding : fundingSources) {
            // For the "chase_pay" source, an empty Wallet is added as a placeholder when the
            // feature is available and the cached set is empty. The cached wallets are then
            // appended, so a non-empty cache shows its cards with no placeholder.
            if (supportedFunding.fundingProviderName.equalsIgnoreCase("chase_pay")) {
                Set<Wallet> cachedWallets = mainActivity.getCacheChasePayWallets();
                if (Application.isChasePayAvalible() && cachedWallets != null && cachedWallets.isEmpty()) {
                    supportedFunding.addWallet(new Wallet());
                    isChasePayInList = true;
                } else if (cachedWallets != null && cachedWallets.isEmpty()) {
                    isChasePayInList = false;
                }
                supportedFunding.wallets.addAll(cachedWallets);
            }
            if (setDefaultWallet && !supportedFunding.getWallets().isEmpty()) {
                Wallet firstWallet = supportedFunding.getWallets().get(0);
                setDefaultWallet = false;
            }
        }
        // One listener serves the whole adapter. onWalletSelected opens details of an existing
        // wallet, onAddSupportedFundingRequested starts an add flow for a provider, and
        // onItemChoosed handles adapter events.
        FundingSourceAdapter.OnItemChoosedListener onItemChoosedListener = new FundingSourceAdapter.OnItemChoosedListener() {

            @Override
            public void onWalletSelected(Wallet wallet) {
                // The owning source is looked up in the full list, and its fundingProviderName
                // picks the screen; a name not listed here opens nothing.
                SupportedFunding supportedFunding = mainActivity.getSupportedFunding(wallet, fundingSources);
                switch (supportedFunding.fundingProviderName) {
                    case "bim":
                        BIMCardInfoFragment bimCardInfoFragment = BIMCardInfoFragment.newInstance(supportedFunding, wallet);
                        mainActivity.showFragment(bimCardInfoFragment, BIMCardInfoFragment.TAG);
                        break;
                    case "merchant_link":
                        // With featureForceUpdateMerchantLink on, a merchant_link wallet opens the
                        // card-add screen in upgrade mode, keyed by the wallet's
                        // userPaymentSourceId as a string. The break inside the if ends the case
                        // there.
                        if (Application.getFeaturePreferences().featureForceUpdateMerchantLink().get()) {
                            AddTnsCardFragment addTnsCardFragment = AddTnsCardFragment.newInstanceFromUpgradePrecidia(wallet.userPaymentSourceId.toString());
                            mainActivity.showFragment(addTnsCardFragment, AddTnsCardFragment.TAG);
                            break;
                        }
                        // without a forced update the card info screen is shown
                    case "tns_cof":
                    case "fleetcard":
                        PrecediaCardInfoFragment cardInfoFragment = PrecediaCardInfoFragment.newInstance(wallet);
                        mainActivity.showFragment(cardInfoFragment, PrecediaCardInfoFragment.TAG);
                        break;
                    case "synchrony":
                        SynchronyCardInfoFragment synchronyCardInfoFragment = SynchronyCardInfoFragment.newInstance(supportedFunding, wallet);
                        mainActivity.showFragment(synchronyCardInfoFragment, SynchronyCardInfoFragment.TAG);
                        break;
                    case "chase_pay":
                        // Unlike the other cases, this one hands over the wallet's display fields
                        // and the whole funding list.
                        ChasepayCardInfoFragment fragment = ChasepayCardInfoFragment.newInstance(wallet, wallet.mainDisplayText, wallet.secondaryDisplayText,
                                wallet.imageUrl, fundingSources);
                        mainActivity.showFragment(fragment, ChasepayCardInfoFragment.TAG);
                        break;
                    case "zip_line":
                        ZiplineCardInfoFragment ziplineCardInfoFragment = ZiplineCardInfoFragment.newInstance(supportedFunding, wallet);
                        mainActivity.showFragment(ziplineCardInfoFragment, ZiplineCardInfoFragment.TAG);
                        break;
                    case "google_pay":
                        GooglePayCardInfoFragment googlePayCardInfoFragment = GooglePayCardInfoFragment.newInstance(wallet);
                        mainActivity.showFragment(googlePayCardInfoFragment, GooglePayCardInfoFragment.TAG);
                        break;
                    case "samsung_pay":
                        SamsungPayCardInfoFragment samsungCardInfoFragment = SamsungPayCardInfoFragment.newInstance(wallet);
                        mainActivity.showFragment(samsungCardInfoFragment, SamsungPayCardInfoFragment.TAG);
                        break;
                    case "mock":
                        MockCardInfoFragment mockCardInfoFragment = MockCardInfoFragment.newInstance(wallet);
                        mainActivity.showFragment(mockCardInfoFragment, MockCardInfoFragment.TAG);
                        break;
                    case "master_pass":
                        MasterPassCardInfoFragment masterPassCardInfoFragment = MasterPassCardInfoFragment.newInstance(wallet);
                        mainActivity.showFragment(masterPassCardInfoFragment, MasterPassCardInfoFragment.TAG);
                        break;
                    case "loyalty_only":
                        LoyaltyOnlyCardInfoFragment loyaltyOnlyCardInfoFragment = LoyaltyOnlyCardInfoFragment.newInstance(wallet);
                        mainActivity.showFragment(loyaltyOnlyCardInfoFragment, LoyaltyOnlyCardInfoFragment.TAG);
                        break;
                    case "visa_checkout":
                        VisaCheckoutCardInfoFragment checkoutCardInfoFragment = VisaCheckoutCardInfoFragment.newInstance(wallet);
                        mainActivity.showFragment(checkoutCardInfoFragment, VisaCheckoutCardInfoFragment.TAG);
                        break;
                    case "p97token":
                        SinclairGreenInfoFragment sinclairGreenInfoFragment = SinclairGreenInfoFragment.newInstance(wallet);
                        mainActivity.showFragment(sinclairGreenInfoFragment, SinclairGreenInfoFragment.TAG);
                        break;
                    case "prepaid_closed_loop":
                        GiftCardInfoFragment giftCardInfoFragment = GiftCardInfoFragment.newInstance(wallet);
                        mainActivity.showFragment(giftCardInfoFragment, GiftCardInfoFragment.TAG);
                        break;
                }
            }

            // Every listed provider name opens an add screen, starts an activity or does nothing.
            // Any other name reaches default and throws an Error, which a catch of Exception does
            // not stop.
            @Override
            public void onAddSupportedFundingRequested(SupportedFunding supportedFunding) {

                switch (supportedFunding.fundingProviderName) {
                    case "chase_pay":
                        // When the feature is not yet available, MainActivity.enableChasePay
                        // receives the full list instead of an add screen opening.
                        if (Application.isChasePayAvalible()) {
                            ChasepayCardInfoFragment fragment = ChasepayCardInfoFragment.newInstance();
                            mainActivity.showFragment(fragment, ChasepayCardInfoFragment.TAG);
                        } else {
                            mainActivity.enableChasePay(fundingSources);
                        }
                        break;

                    case "zip_line":
                        ZiplineAddFragment ziplineAddFragment = new ZiplineAddFragment();
                        mainActivity.showFragment(ziplineAddFragment, ZiplineAddFragment.TAG);
                        break;
                    case "google_pay":
                        // no action for Google Pay
                        break;
                    case "samsung_pay":
                        // Samsung Pay has no add flow either: the device wallet supplies the card.
                        break;
                    case "merchant_link":
                        mainActivity.showFragment(new PrecediaAddFragmentImpl(), PrecediaAddFragmentImpl.TAG);
                        break;
                    case "tns_cof":
                        mainActivity.showFragment(new AddTnsCardFragment(), AddTnsCardFragment.TAG);
                        break;
                    case "fleetcard":
                        mainActivity.showFragment(new FleetcardAddFragment(), FleetcardAddFragment.TAG);
                        break;
                    case "mock":
                        mainActivity.showFragment(new MockAddFragment(), MockAddFragment.TAG);
                        break;
                    case "master_pass":
                        mainActivity.showFragment(new MasterPassAddFragment(), MasterPassAddFragment.TAG);
                        break;
                    case "visa_checkout":
                        // visa_checkout is the only case added through addFragmentWithoutAnimation
                        // rather than showFragment.
                        mainActivity.addFragmentWithoutAnimation(new VisaCheckoutAddFragment(), VisaCheckoutAddFragment.TAG);
                        break;
                    case "p97token":
                        mainActivity.showFragment(new SinclairGreenAddFragment(), SinclairGreenAddFragment.TAG);
                        break;
                    case "prepaid_closed_loop":
                        mainActivity.showFragment(new GiftCardAddFragment(), GiftCardAddFragment.TAG);
                        break;
                    case "synchrony":
                        mainActivity.showFragment(SynchronyTermsAndConditionsFragment.newInstance(
                                Application.getFeaturePreferences().urlSynchronyTermsAndConditions().get()),
                                SynchronyTermsAndConditionsFragment.TAG);
                        break;
                    case "bim":
                        // This is started on MainActivity, so the result with request code 101
                        // reaches MainActivity's onActivityResult, not this fragment. The enroll
                        // PIN flag from feature preferences is passed to BimActivity.buildIntent.
                        mainActivity.startActivityForResult(BimActivity.buildIntent(mainActivity,
                                Application.getFeaturePreferences().featureBimEnrollPinCode().get()), 101);
                        break;
                    default:
                        throw new Error("NOT IMPLEMENTED YET!!!");
                }

            }

            // Only EVENT_PROVIDER_CHASEPAY is handled, by opening the info screen with the full
            // list; other events are ignored.
            @Override
            public void onItemChoosed(WalletCardEvent event) {
                switch (event) {
                    case EVENT_PROVIDER_CHASEPAY:
                        ChasepayCardInfoFragment fragment = ChasepayCardInfoFragment.newInstance(fundingSources);
                        mainActivity.showFragment(fragment, ChasepayCardInfoFragment.TAG);
                        break;
                }
            }
        };
        // A new adapter is built on every fill and replaces the previous one, so each resume
        // redraws from the latest fetch.
        FundingSourceAdapter adapter = new FundingSourceAdapter(mainActivity, fundingSources, onItemChoosedListener,
                FundingSourceAdapter.TYPE.WALLET, walletGroupingList);
        recyclerview_fundings.setAdapter(adapter);
        recyclerview_fundings.setLayoutManager(new LinearLayoutManager(getContext()));
        // hideProgress makes the list visible first. When the adapter reports no supported
        // funding, the next lines hide the list again and show the empty layout, so this order
        // must be kept.
        hideProgress();
        if (!adapter.isAnyFundingSupported) {
            recyclerview_fundings.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        }

        // The null and containsKey checks cover the newInstance path, which has no arguments. The
        // click runs 800 ms later through the add button, and the flag is written back as false in
        // the same bundle, so the reload on the next resume does not repeat it.
        if (getArguments() != null && getArguments().containsKey(IS_SHOW_ADD_PAYMENT_SCREEN)
                && getArguments().getBoolean(IS_SHOW_ADD_PAYMENT_SCREEN)) {
            button_add.postDelayed(() -> {
                button_add.performClick();
                getArguments().putBoolean(IS_SHOW_ADD_PAYMENT_SCREEN, false);
            }, 800);
        }
        // Logged on every fill, which follows each resume.
        Application.logFireBaseScreenLoaded(getActivity(), "SettingsPaymentScreen");
    }

    /**
     * Reloading on each resume keeps the list current after returning from a detail or add screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadFundings();
    }

    /**
     * The list and add button stay hidden from here until fillSupportedFundings calls
     * hideProgress. On the error path the fragment is popped instead.
     */
    @Override
    public void loadFundings() {
        showProgress();
        getPresenter().loadFundings();
    }

    /**
     * Called through the generated binding's debouncing listener. The button's vertical centre is
     * passed on as an int: getY 500 with height 121 gives 500 + 60 (integer division) = 560.
     */
    @OnClick(R.id.button_add)
    public void addWallet() {
        float x = button_add.getX();
        float y = button_add.getY() + button_add.getHeight() / 2;
        getMainView().showAddFundingSourceList(fundingSources, (int) y);
        // With featureKountEnabled on, session data is collected on each click.
        if (Application.getFeaturePreferences().featureKountEnabled().get()) {
            KountSDKManager.getInstance().collectDataForThisSession();
        }
    }

    public void showProgress() {
        loadingView.setVisibility(View.VISIBLE);
        recyclerview_fundings.setVisibility(View.GONE);
        button_add.setVisibility(View.GONE);
    }


    /**
     * The add button comes back after longAnimTime with a scale-up animation. The runnable checks
     * the context and the view because by then the fragment may be detached or unbound, and
     * unbinding sets button_add to null.
     */
    public void hideProgress() {
        loadingView.setVisibility(View.GONE);
        recyclerview_fundings.setVisibility(View.VISIBLE);
        button_add.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null && button_add != null) {
                    button_add.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fab_scale_up));
                    button_add.setVisibility(View.VISIBLE);
                }
            }
        }, longAnimTime);
    }

    /**
     * The screen is popped and the error shown only while the fragment manager has not saved its
     * state, because popping the back stack after state saving throws IllegalStateException. The
     * failure is logged either way.
     */
    @Override
    public void onSupportedFunfingsLoadingError(String errorTitle, String errorMassage) {
        final MainActivity mainActivity = getMainActivity();
        if (!getFragmentManager().isStateSaved()) {
            getFragmentManager().popBackStack();
            mainActivity.showErrorMessage(errorTitle, errorMassage);
        }
        Application.logFireBaseScreenLoadFailed(getActivity(), "SettingsPaymentScreen");
    }

    /**
     * Each source gets a fundingIndex entry under its own provider name: its position inside the
     * grouping plus 100 for each grouping before it. Example: groupings [[a, b], [c, d, e]] give
     * "d" 100 + 1 = 101 and give "a" 0. A name in several groupings keeps the value from the last
     * one, and a name in none gets no entry.
     */
    public void groupFundingSources(List<WalletGrouping> walletGroupings) {
        int sequence = 0;
        for (SupportedFunding funding : fundingSources) {
            int fundingXIndex = sequence;
            for (WalletGrouping grouping : walletGroupings) {
                for (String fundingProviderName : grouping.fundingProviders) {
                    if (funding.fundingProviderName.equals(fundingProviderName)) {
                        funding.fundingIndex.put(funding.fundingProviderName, grouping.fundingProviders.indexOf(fundingProviderName) + fundingXIndex);
                    }
                }
                fundingXIndex += 100;
            }
        }
    }
}
