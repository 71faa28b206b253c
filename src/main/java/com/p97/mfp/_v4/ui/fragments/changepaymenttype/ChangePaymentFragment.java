/*
 * Shows a bottom sheet for picking or adding a payment source. initView fills a vertical list from
 * the activity's station wallets. Picking a wallet reports it to the main view and closes the
 * sheet, while add requests go to processWalletCardEvent. Most add requests register a close
 * callback and then close the sheet, so the activity opens the next add screen only once the sheet
 * is gone. One request swaps the list for a FundingSourceAddAdapter over the same wallets, and
 * shows an empty layout when that adapter has no rows. Tapping the root view or the toolbar's
 * navigation icon closes the sheet.
 */
package com.p97.mfp._v4.ui.fragments.changepaymenttype;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.adapters.wallets.FundingSourceAdapter;
import com.p97.mfp._v4.ui.adapters.wallets.FundingSourceAddAdapter;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.fleetcard.add.FleetcardAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.add.MasterPassAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.add.MockAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add.PrecediaAddFragmentImpl;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.add.SinclairGreenAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.add.SynchronyTermsAndConditionsFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.tns.AddTnsCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.visacheckout.add.VisaCheckoutAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ZiplineAddFragment;
import com.p97.mfp.data.enums.WalletCardEvent;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import java.util.List;

/**
 * The reveal, presenter and layout come from the base class hooks below; this view contract adds
 * no methods of its own.
 */
public class ChangePaymentFragment extends CircularRevealPresenterFragment<ChangePaymentPresenter> implements ChangePaymentMvpView {

    public static final String TAG = ChangePaymentFragment.class.getSimpleName();

    /**
     * Starts with the change-payment adapter; processWalletCardEvent can replace that adapter with
     * the add-source adapter while the sheet stays open.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Made visible only when the add-source adapter has no rows, at the same moment the sheet
     * container is set to GONE.
     */
    @BindView(R.id.empty_layout)
    ConstraintLayout empty_layout;

    /**
     * The sheet container. BottomSheetBehavior.from needs it to be a direct child of a
     * CoordinatorLayout with a bottom sheet behavior, or it throws.
     */
    @BindView(R.id.framelayout)
    View framelayout;

    /**
     * Bound with the id from com.p97.bsmart.R rather than this app's R, so the layout must use
     * that id.
     */
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    /**
     * Assigned in initView and read by processWalletCardEvent, so add events must not arrive
     * before initView has run.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * The base class animates the circular reveal from this colour to the one returned by
     * getEndAnimationColor.
     */
    @Override
    public int getStartAnimationColor() {
        return getResources().getColor(android.R.color.transparent);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    @Override
    protected ChangePaymentPresenter generatePresenter() {
        return new ChangePaymentPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_changepayment;
    }


    /**
     * A click reaches the root only if no child consumed it, such as a list row. So a tap on the
     * area around the sheet dismisses it, while taps on rows do not.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View V = super.onCreateView(inflater, container, savedInstanceState);
        V.setOnClickListener(view -> closeFragment());
        return V;
    }

    @Override
    protected void initView() {
        // The navigation icon closes the sheet the same way as a tap outside it.
        toolbar.setNavigationClickListener(v -> closeFragment());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getMainActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // The same activity list feeds this change list and, later, the add list built in
        // processWalletCardEvent.
        List<SupportedFunding> stationWallets = getMainActivity().getStationWallets();

        // Routes the adapter's callbacks: add events go to processWalletCardEvent, set-up rows are
        // matched by provider name, and a picked wallet goes back to the main view.
        FundingSourceAdapter.OnItemChoosedListener listener = new FundingSourceAdapter.OnItemChoosedListener() {

            @Override
            public void onItemChoosed(WalletCardEvent walletCardEvent) {
                processWalletCardEvent(walletCardEvent);
            }

            // The set-up rows of Chase Pay and Zipline go through the same add flows as the menu.
            @Override
            public void onAddSupportedFundingRequested(SupportedFunding supportedFunding) {
                // Any provider name other than the two cases below falls to default and does
                // nothing.
                switch (supportedFunding.fundingProviderName) {
                    case "chase_pay":
                        processWalletCardEvent(WalletCardEvent.V4_EVENT_ADD_CHASEPAY_REQUESTED);
                        break;
                    case "zip_line":
                        processWalletCardEvent(WalletCardEvent.EVENT_ADD_ZIPLINE_REQUESTED);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onWalletSelected(Wallet wallet) {
                // The main view gets the chosen wallet before the sheet closes; this fragment
                // keeps no record of the choice.
                getMainView().onWalletChanged(wallet);
                closeFragment();
            }
        };

        // Rows are bound in the adapter's CHANGE_PAYMENT_METHOD mode and report back through the
        // listener above.
        FundingSourceAdapter adapter = new FundingSourceAdapter(getMainActivity(), stationWallets, listener, FundingSourceAdapter.TYPE.CHANGE_PAYMENT_METHOD,null);
        recyclerview.setAdapter(adapter);
        // Full display height in pixels, measured through the activity's window manager.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        // The toolbar height is stored as an integer resource in dp and converted to pixels so it
        // can be subtracted from the pixel height above.
        int toolbarHeight = UIUtils.dpToPx(getResources().getInteger(R.integer._v4_toolbar_height_integer));

        // Sheet peeks at half of the screen area below the toolbar
        bottomSheetBehavior = BottomSheetBehavior.from(framelayout);
        // Integer division: a 1920 px display with a 168 px toolbar gives (1920 - 168) / 2 = 876
        // px, and an odd difference drops its half pixel.
        bottomSheetBehavior.setPeekHeight((height - toolbarHeight) / 2);

        Application.logFireBaseScreenLoaded(getActivity(), "ChangePaymentScreen");
    }

    /**
     * Handles an add request from the first adapter. Most cases log a click, register a
     * CloseListener and then call closeFragment, so the listener is in place when the close
     * finishes. EVENT_ADD_BIM_REQUESTED leaves the sheet open and starts an activity instead.
     * EVENT_ADD_WALLET_FROM_PAYMENT_SCREEN_REQUESTED swaps in the add-source list. Events that are
     * not listed do nothing.
     */
    private void processWalletCardEvent(WalletCardEvent walletCardEvent) {

        // Captured once so the close callbacks, which run after the sheet closes, reach the
        // activity through this local instead of through the fragment.
        MainActivity mainActivity = getMainActivity();
        switch (walletCardEvent) {


            case V4_EVENT_ADD_CHASEPAY_REQUESTED:
                Application.logFireBaseButtonClick(getActivity(), "AddChasePayItem");
                // The ChasePay action runs once the sheet has closed.
                setCloseListener(new CloseListener() {
                    @Override
                    public void onClosed() {
                        // Works as a toggle: when the check is true it unprovisions, otherwise it
                        // enables. Either way it passes the station wallets as read when the
                        // callback runs, not as they were when the row was tapped.
                        if(Application.isChasePayAvalible()){
                            mainActivity.unprovisionChasePay(mainActivity.getStationWallets());
                        }else {
                            mainActivity.enableChasePay(mainActivity.getStationWallets());
                        }
                    }
                });
                closeFragment();
                break;
            // No close here: the sheet stays open while BimActivity runs. Because the fragment
            // calls startActivityForResult, the result comes back to this fragment under request
            // code 101.
            case EVENT_ADD_BIM_REQUESTED:
                Application.logFireBaseButtonClick(getActivity(), "AddBimItem");
                // The featureBimEnrollPinCode preference is read again on each tap and handed to
                // BimActivity.buildIntent.
                Boolean pinRequired = new FeaturePreferences_(getActivity()).featureBimEnrollPinCode().get();

                Intent intent = BimActivity.buildIntent(getMainActivity(), pinRequired);
                startActivityForResult(intent, 101);
                break;

            case EVENT_ADD_SYNCHRONY_REQUESTED:
                Application.logFireBaseButtonClick(getActivity(), "AddSynchronyItem");
                // The URL is read before the sheet closes and captured as final, so the terms
                // screen gets the value current at tap time.
                final String urlSynchrony = new FeaturePreferences_(getContext()).urlSynchronyTermsAndConditions().get();
                setCloseListener(new CloseListener() {
                    @Override
                    public void onClosed() {
                        mainActivity.showFragment(SynchronyTermsAndConditionsFragment.newInstance(urlSynchrony),
                                SynchronyTermsAndConditionsFragment.TAG);
                    }
                });
                closeFragment();
                break;

            case EVENT_ADD_PRECEDIA_REQUESTED:
                Application.logFireBaseButtonClick(getActivity(), "AddPrecidiaItem");
                // The same close-first pattern as above; only the fragment and tag shown after the
                // close differ, here and in the next two cases.
                setCloseListener(new CloseListener() {
                    @Override
                    public void onClosed() {
                        mainActivity.showFragment(new PrecediaAddFragmentImpl(), PrecediaAddFragmentImpl.TAG);
                    }
                });
                closeFragment();
                break;
            case EVENT_ADD_ZIPLINE_REQUESTED:
                Application.logFireBaseButtonClick(getActivity(), "AddZiplineItem");
                setCloseListener(new CloseListener() {
                    @Override
                    public void onClosed() {
                        mainActivity.showFragment(new ZiplineAddFragment(), ZiplineAddFragment.TAG);
                    }
                });
                closeFragment();
                break;
            case EVENT_ADD_SINCLAIR:
                Application.logFireBaseButtonClick(getActivity(), "AddSinclairItem");
                setCloseListener(new CloseListener() {
                    @Override
                    public void onClosed() {
                        mainActivity.showFragment(new SinclairGreenAddFragment(), SinclairGreenAddFragment.TAG);
                    }
                });
                closeFragment();
                break;
            // Instead of closing, the sheet is reused. The list switches to a
            // FundingSourceAddAdapter over the same station wallets, and that adapter's events run
            // through their own switch below.
            case EVENT_ADD_WALLET_FROM_PAYMENT_SCREEN_REQUESTED:
                List<SupportedFunding> fundingSources = getMainActivity().getStationWallets();

                FundingSourceAddAdapter adapters = new FundingSourceAddAdapter(mainActivity, fundingSources,

                        new FundingSourceAddAdapter.OnItemChoosedListener() {

                            // Picking a wallet or a plain row in the add list only closes the
                            // sheet; unlike onWalletSelected above, nothing is passed to the main
                            // view.
                            @Override
                            public void onWalletChoosed(Wallet wallet) {
                                closeFragment();
                            }

                            @Override
                            public void onItemChoosed() {
                                closeFragment();
                            }
                            @Override
                            public void onItemChoosed(WalletCardEvent walletCardEvent) {
                                // Mirrors the outer switch with "FromWallet" log names and more
                                // providers. Every case except BIM registers its close callback
                                // before calling closeFragment.
                                switch (walletCardEvent) {
                                case EVENT_ADD_SYNCHRONY_REQUESTED:
                                    Application.logFireBaseButtonClick(getActivity(), "AddSynchronyItemFromWallet");
                                    final String urlSynchrony = new FeaturePreferences_(getContext()).urlSynchronyTermsAndConditions().get();
                                    setCloseListener(new CloseListener() {
                                        @Override
                                        public void onClosed() {
                                            mainActivity.showFragment(SynchronyTermsAndConditionsFragment.newInstance(urlSynchrony),
                                                    SynchronyTermsAndConditionsFragment.TAG);
                                        }
                                    });
                                    closeFragment();

                                break;
                                // As in the outer switch, the sheet stays open while BimActivity
                                // runs, and its result returns under request code 101.
                                case EVENT_ADD_BIM_REQUESTED:
                                    Application.logFireBaseButtonClick(getActivity(), "AddBimItemFromWallet");
                                    Boolean pinRequired = new FeaturePreferences_(getActivity()).featureBimEnrollPinCode().get();

                                    Intent intent = BimActivity.buildIntent(getMainActivity(), pinRequired);
                                    startActivityForResult(intent, 101);
                                break;
                                case EVENT_ADD_TNS_REQUESTED:
                                    Application.logFireBaseButtonClick(getActivity(), "AddTNSItemFromWallet");
                                    setCloseListener(new CloseListener() {
                                        @Override
                                        public void onClosed() {
                                            mainActivity.showFragment(new AddTnsCardFragment(), AddTnsCardFragment.TAG);
                                        }
                                    });
                                    closeFragment();

                                break;
                                case EVENT_ADD_PRECEDIA_REQUESTED:
                                    Application.logFireBaseButtonClick(getActivity(), "AddPrecediaFromWallet");
                                    setCloseListener(new CloseListener() {
                                        @Override
                                        public void onClosed() {
                                            mainActivity.showFragment(new PrecediaAddFragmentImpl(), PrecediaAddFragmentImpl.TAG);
                                        }
                                    });
                                    closeFragment();
                                break;
                                case EVENT_ADD_MOCK_REQUESTED:
                                    Application.logFireBaseButtonClick(getActivity(), "AddMockFromWallet");
                                    setCloseListener(new CloseListener() {
                                        @Override
                                        public void onClosed() {
                                            mainActivity.showFragment(new MockAddFragment(), MockAddFragment.TAG);
                                        }
                                    });
                                    closeFragment();

                                break;
                                // Unlike the outer case, this toggle passes fundingSources, which
                                // is the list read when the add list was built.
                                case V4_EVENT_ADD_CHASEPAY_REQUESTED:
                                    Application.logFireBaseButtonClick(getActivity(), "AddChasePayFromWallet");

                                    setCloseListener(new CloseListener() {
                                        @Override
                                        public void onClosed() {
                                            if(Application.isChasePayAvalible()){
                                                mainActivity.unprovisionChasePay(fundingSources);
                                            }else {
                                                mainActivity.enableChasePay(fundingSources);
                                            }
                                        }
                                    });
                                    closeFragment();

                                break;
                                case EVENT_ADD_ZIPLINE_REQUESTED:
                                    Application.logFireBaseButtonClick(getActivity(), "AddZiplineFromWallet");
                                    setCloseListener(new CloseListener() {
                                        @Override
                                        public void onClosed() {
                                            mainActivity.showFragment(new ZiplineAddFragment(), ZiplineAddFragment.TAG);
                                        }
                                    });
                                    closeFragment();

                                break;
                                case EVENT_ADD_MASTERPASS:
                                    Application.logFireBaseButtonClick(getActivity(), "AddMasterPassFromWallet");
                                    setCloseListener(new CloseListener() {
                                        @Override
                                        public void onClosed() {
                                            mainActivity.showFragment(new MasterPassAddFragment(), MasterPassAddFragment.TAG);
                                        }
                                    });
                                    closeFragment();

                                break;
                                case EVENT_ADD_FLEETCARD_REQUESTED:
                                    Application.logFireBaseButtonClick(getActivity(), "AddFleetCardFromWallet");
                                    setCloseListener(new CloseListener() {
                                        @Override
                                        public void onClosed() {
                                            mainActivity.showFragment(new FleetcardAddFragment(), FleetcardAddFragment.TAG);
                                        }
                                    });
                                    closeFragment();

                                break;
                                case EVENT_ADD_SINCLAIR:
                                    Application.logFireBaseButtonClick(getActivity(), "AddSinclairFromWallet");
                                    setCloseListener(new CloseListener() {
                                        @Override
                                        public void onClosed() {
                                            mainActivity.showFragment(new SinclairGreenAddFragment(), SinclairGreenAddFragment.TAG);
                                        }
                                    });
                                    closeFragment();

                                break;
                                // The only case here that logs no click and uses
                                // addFragmentWithoutAnimation rather than showFragment.
                                case EVENT_ADD_VISA_CHECKOUT:
                                    setCloseListener(() -> mainActivity.addFragmentWithoutAnimation(new VisaCheckoutAddFragment(), VisaCheckoutAddFragment.TAG));
                                    closeFragment();
                                break;

                                // Any other event leaves the sheet open and does nothing.
                                default:
                                    break;
                            }
                            }
                });
                // The old change-payment adapter is dropped here. From now on, row taps reach only
                // the listener above.
                recyclerview.setAdapter(adapters);
                // Collapsed returns the sheet to its peek height, so the add list starts at the
                // same size as the first list, even if the user had dragged the sheet open.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // With no rows, the sheet container is hidden and empty_layout takes its place.
                // The root click-to-close still works, so a tap can dismiss the empty state.
                if(adapters.getItemCount() ==0){
                    framelayout.setVisibility(View.GONE);
                    empty_layout.setVisibility(View.VISIBLE);
                }

                break;
            // Wallet events not listed above are ignored and leave the sheet as it is.
            default:
                break;
        }
    }

}
