/*
 * Shows the funding sources a user can add as a bottom sheet inside a circular-reveal fragment,
 * and sends the chosen type to the matching add flow. One of two factories sets fundingSources and
 * either a Y value or showAllSources; that flag later picks the start color and how
 * initCircularReveal sets X and Y. initView sizes the sheet, builds FundingSourceAddAdapter from
 * fundingSources and reacts to its callbacks. Most choices register a close listener and then call
 * closeFragment(), so the next screen is opened through MainActivity from that listener. The BIM
 * choice, unless the Ford check passes, starts BimActivity with request code 101 instead, and
 * onActivityResult finishes that path.
 */
package com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelistadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.adapters.wallets.FundingSourceAddAdapter;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.fleetcard.add.FleetcardAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.add.GiftCardAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.add.MasterPassAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.add.MockAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add.PrecediaAddFragmentImpl;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.add.SinclairGreenAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.add.SynchronyTermsAndConditionsFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.tns.AddTnsCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.visacheckout.add.VisaCheckoutAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ZiplineAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.ford.FordUseBankAccountConfirmationFragment;
import com.p97.mfp.data.enums.WalletCardEvent;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.ford.FordSessionManager;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import java.util.List;

public class AddFundingSourceListFragment extends CircularRevealPresenterFragment<AddFundingSourceListPresenter> implements AddFundingSourceListMvpView {

    public final static String TAG = AddFundingSourceListFragment.class.getSimpleName();
    /**
     * Created from list_container in initView, where it is given its peek height.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    @BindView(R.id.empty_layout)
    ConstraintLayout empty_layout;
    @BindView(R.id.list_container)
    LinearLayout list_container;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    /**
     * False after newInstance(list, y) and true after newInstance(list); it switches the start
     * color and the X/Y math in initCircularReveal.
     */
    boolean showAllSources = false;

    /**
     * Set by either factory and handed as given to the adapter and to the ChasePay enable or
     * unprovision calls, so it must be set before initView runs.
     */
    List<SupportedFunding> fundingSources;

    /**
     * Keeps showAllSources false and stores y in the inherited Y, which initCircularReveal then
     * leaves unchanged while it recomputes X.
     */
    public static AddFundingSourceListFragment newInstance(List<SupportedFunding> fundingSources, int y) {

        AddFundingSourceListFragment instance = new AddFundingSourceListFragment();
        instance.Y = y;
        instance.fundingSources = fundingSources;

        return instance;
    }

    /**
     * Leaves Y untouched and turns on showAllSources, so initCircularReveal derives both X and Y
     * from its own arguments.
     */
    public static AddFundingSourceListFragment newInstance(List<SupportedFunding> fundingSources) {

        AddFundingSourceListFragment instance = new AddFundingSourceListFragment();
        instance.showAllSources = true;
        instance.fundingSources = fundingSources;

        return instance;
    }


    @Override
    public int getStartAnimationColor() {
        // Starts transparent in all-sources mode and in brandColor2 otherwise; both modes end at
        // the same color from getEndAnimationColor.
        if (showAllSources) {
            return getResources().getColor(android.R.color.transparent);
        } else {
            return getResources().getColor(R.color.brandColor2);
        }
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    @Override
    protected void initCircularReveal(int menuLeftMargin, int screenPaddingLeft, int menuTopMargin, int performButtonSize) {
        // Example: with menuTopMargin 200 and performButtonSize 150, all-sources mode gives X 100
        // and Y 150, and integer division makes 201 give 100 as well. Otherwise X is menuTopMargin
        // less dpToPx(22) and dpToPx(18); if those return 66 and 54, X is 200 - 120 = 80.
        if (showAllSources) {
            X = menuTopMargin / 2;
            Y = performButtonSize;
        } else {
            X = menuTopMargin - UIUtils.dpToPx(22) - UIUtils.dpToPx(18);
        }
    }

    @Override
    protected AddFundingSourceListPresenter generatePresenter() {
        return new AddFundingSourceListPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A tap on the root view that none of its children handles closes the fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             closeFragment();
            }
        });
        return view;
    }

    @Override
    protected void initView() {
        // Peek height is half of the screen height less the toolbar height: a 1920 px screen with
        // a 168 px toolbar peeks at (1920 - 168) / 2 = 876 px.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;

        int toolbarHeight = UIUtils.dpToPx(getResources().getInteger(R.integer._v4_toolbar_height_integer));

        // BottomSheetBehavior.from throws if list_container's layout params carry no
        // BottomSheetBehavior, so the layout must give that view one.
        bottomSheetBehavior = BottomSheetBehavior.from(list_container);
        bottomSheetBehavior.setPeekHeight((screenHeight - toolbarHeight)/2);

        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        // The listener callbacks below capture mainActivity and use it to open the next screen or
        // to change ChasePay.
        MainActivity mainActivity = getMainActivity();
        recyclerview.setLayoutManager(new LinearLayoutManager(mainActivity));


        // The adapter reports three kinds of choice: a plain close, a WalletCardEvent that selects
        // a follow-up flow, and a Wallet entry, which only closes the sheet here.
        FundingSourceAddAdapter adapter = new FundingSourceAddAdapter(getActivity(), fundingSources, new FundingSourceAddAdapter.OnItemChoosedListener() {
            @Override
            public void onItemChoosed() {
                closeFragment();
            }

            @Override
            public void onItemChoosed(WalletCardEvent type) {
                // A WalletCardEvent without a case here does nothing, and the sheet stays open.
                switch (type) {
                    case EVENT_ADD_PRECEDIA_REQUESTED:
                        // Each case registers its follow-up in a close listener before calling
                        // closeFragment(), so the new screen is opened from onClosed rather than
                        // from this click handler.
                        setCloseListener(new CircularRevealPresenterFragment.CloseListener() {
                            @Override
                            public void onClosed() {
                                mainActivity.showFragment(new PrecediaAddFragmentImpl(), PrecediaAddFragmentImpl.TAG);
                            }
                        });
                        closeFragment();
                        break;
                    case EVENT_ADD_MOCK_REQUESTED:
                        setCloseListener(new CircularRevealPresenterFragment.CloseListener() {
                            @Override
                            public void onClosed() {
                                mainActivity.showFragment(new MockAddFragment(), MockAddFragment.TAG);
                            }
                        });
                        closeFragment();
                        break;
                    case V4_EVENT_ADD_CHASEPAY_REQUESTED:
                        setCloseListener(new CircularRevealPresenterFragment.CloseListener() {
                            @Override
                            public void onClosed() {
                                // Toggles ChasePay: when MainActivity reports it enabled for these
                                // sources it is unprovisioned, otherwise it is enabled; no
                                // fragment is shown.
                                if (mainActivity.isChasePayEnabled(fundingSources)) {
                                    mainActivity.unprovisionChasePay(fundingSources);
                                } else {
                                    mainActivity.enableChasePay(fundingSources);
                                }
                            }
                        });
                        closeFragment();
                        break;
                    case EVENT_ADD_ZIPLINE_REQUESTED:
                        setCloseListener(new CircularRevealPresenterFragment.CloseListener() {
                            @Override
                            public void onClosed() {
                                mainActivity.showFragment(new ZiplineAddFragment(), ZiplineAddFragment.TAG);
                            }
                        });
                        closeFragment();
                        break;
                    case EVENT_ADD_MASTERPASS:
                        setCloseListener(new CircularRevealPresenterFragment.CloseListener() {
                            @Override
                            public void onClosed() {
                                mainActivity.showFragment(new MasterPassAddFragment(), MasterPassAddFragment.TAG);
                            }
                        });
                        closeFragment();
                        break;
                    case EVENT_ADD_BIM_REQUESTED:
                        // A Ford cohort-one driver is first asked whether to use the Ford bank account.
                        if (FordSessionManager.getInstance() != null
                                && FordSessionManager.getInstance().isCohortOneEnabled(mainActivity.getHomeInfoResponse())) {
                            // The Ford path closes like the other cases and opens the confirmation
                            // without animation; its break leaves the switch before the
                            // BimActivity launch below.
                            setCloseListener(() -> mainActivity.addFragmentWithoutAnimation(
                                    new FordUseBankAccountConfirmationFragment(), FordUseBankAccountConfirmationFragment.TAG));
                            closeFragment();
                            break;
                        }
                        // The non-Ford path keeps the sheet open and launches BimActivity with
                        // request code 101, passing the stored PIN-code flag; onActivityResult
                        // closes the sheet when that activity returns.
                        Boolean isPinCodeVerificationEnabled = new FeaturePreferences_(getActivity()).featureBimEnrollPinCode().get();
                        Intent intent = BimActivity.buildIntent(getMainActivity(), isPinCodeVerificationEnabled);
                        startActivityForResult(intent, 101);
                        break;
                    case EVENT_ADD_TNS_REQUESTED:
                        setCloseListener(new CircularRevealPresenterFragment.CloseListener() {
                            @Override
                            public void onClosed() {
                                mainActivity.showFragment(new AddTnsCardFragment(), AddTnsCardFragment.TAG);
                            }
                        });
                        closeFragment();
                        break;
                    case EVENT_ADD_FLEETCARD_REQUESTED:
                        setCloseListener(new CircularRevealPresenterFragment.CloseListener() {
                            @Override
                            public void onClosed() {
                                mainActivity.showFragment(new FleetcardAddFragment(), FleetcardAddFragment.TAG);
                            }
                        });
                        closeFragment();
                        break;
                    case EVENT_ADD_VISA_CHECKOUT:
                        // Opens with addFragmentWithoutAnimation rather than showFragment, as the
                        // Ford confirmation does.
                        setCloseListener(() -> mainActivity.addFragmentWithoutAnimation(new VisaCheckoutAddFragment(), VisaCheckoutAddFragment.TAG));
                        closeFragment();
                        break;
                    case EVENT_ADD_SINCLAIR:
                        setCloseListener(new CircularRevealPresenterFragment.CloseListener() {
                            @Override
                            public void onClosed() {
                                mainActivity.showFragment(new SinclairGreenAddFragment(), SinclairGreenAddFragment.TAG);
                            }
                        });
                        closeFragment();
                        break;
                    case EVENT_ADD_PREPAID_CLOSED_LOOP:
                        setCloseListener(new CloseListener() {
                            @Override
                            public void onClosed() {
                                mainActivity.showFragment(new GiftCardAddFragment(), GiftCardAddFragment.TAG);
                            }
                        });
                        closeFragment();
                        break;
                    case EVENT_ADD_SYNCHRONY_REQUESTED:
                        // The terms URL is read from feature preferences now, while the fragment
                        // still has a context, and the listener uses the captured value after
                        // closing.
                        final String urlSynchronyTermsAndConditions = new FeaturePreferences_(getContext()).urlSynchronyTermsAndConditions().get();

                        setCloseListener(new CircularRevealPresenterFragment.CloseListener() {
                            @Override
                            public void onClosed() {
                                mainActivity.showFragment(SynchronyTermsAndConditionsFragment.newInstance(urlSynchronyTermsAndConditions), SynchronyTermsAndConditionsFragment.TAG);
                            }
                        });
                        closeFragment();
                        break;
                }
            }

            @Override
            public void onWalletChoosed(Wallet walletEntry) {
                closeFragment();
            }


        });

        recyclerview.setAdapter(adapter);

        // Only the empty case changes visibility: with no items the sheet is hidden and
        // empty_layout is shown; otherwise the layout's own visibility stays.
        if (adapter.getItemCount() == 0) {
            list_container.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the BIM request (101) and only result 102 or Activity.RESULT_CANCELED; any
        // other result is ignored.
        if (requestCode == 101 && (resultCode == 102 || resultCode == Activity.RESULT_CANCELED)) {
            // Marks the cached home info as having accepted the BIM contract when that nested data
            // exists, then asks MainActivity to reload funding sources and closes without the
            // reveal animation.
            V4HomeInfoResponse response = getMainActivity().getHomeInfoResponse();
            if (response.tenantExtensions != null && response.tenantExtensions.bimEnrollData != null) {
                response.tenantExtensions.bimEnrollData.contractAcceptanceState = true;
            }

            getMainActivity().reloadFundingsIfNeeded();

            closeWithoutAnimation();
        }
    }


    @Override
    protected int getLayoutRes() {
        // This layout must hold empty_layout, list_container, recyclerview and the toolbar ID that
        // the ViewBinding class looks up.
        return R.layout._v4_fragment_addfundingsourcelist;
    }

}
