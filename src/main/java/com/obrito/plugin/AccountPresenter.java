package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A presenter for the account page flow. The presenter is responsible for updating all of the account
 * views based on the data that is available.
 */
public final class AccountPresenter implements SessionListener, ViewProvider<View> {
    private WeakReference<AccountSummaryView> viewRef = new WeakReference<>(null);
    private final SynchronyCore session;
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the transition begun in refresh() before the views are updated.
            session.getCurrentSection().hideProgress();
            // Called whenever the refresh callback runs, before the visibility is recomputed.
            RewardsRepository.showRewardsError();
            AccountSummaryView view = viewRef.get();
            if (view != null) {
                view.updateRewardsVisibility();
            }
        }
    };

    private Runnable rewardsRunnable = new Runnable() {
        @Override public void run() {
            AccountSummaryView view = viewRef.get();
            if (view == null) {
                return;
            }

            view.bindRewardsState(session);

        }
    };

    @Override public View createView(Context context) {
        return createAccountView(context);
    }

    /**
     * Instantiates a new Account presenter.
     *
     * @param session the session
     */
    public AccountPresenter(SynchronyCore session) {
        this.session = session;
        session.registerObserver(this);
    }


    /**
     * Creates the account view.
     *
     * @param context the context
     * @return the account summary view
     */
    public AccountSummaryView createAccountView(Context context) {
        AccountSummaryView view = new AccountSummaryView(context);
        // Detaches the previous view so its click handlers stop reaching this presenter; only the
        // newest view is kept, and it is held weakly so the presenter does not keep it alive.
        AccountSummaryView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setPresenter(null);
        }
        viewRef = new WeakReference<>(view);
        view.setPresenter(this);
        // Labels are bound before account data because bindLabels hides the rewards card and
        // bindAccountData then decides whether to show it.
        view.bindLabels(session);
        view.bindAccountData(session);

        AnalyticsTracker.track("Account", "Account Summary");

        return view;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isModal() {
        return true;
    }


    /** {@inheritDoc} */
    @Override
    public void onEvent(SessionEvent event) {
        // Events that arrive after the view has been collected are dropped.
        AccountSummaryView view = viewRef.get();
        if (view == null)
            return;

        switch (event) {
            case LOGIN_UPDATED:
                // With an active session the data is rebound and the switch ends here; without one
                // it falls through to ACCOUNT_INFO, which rebinds the same data.
                if (session.isAccountAuthenticated()) {
                    view.bindAccountData(session);
                    break;
                }
                // falls through to rebind the account data
            case ACCOUNT_INFO:
                view.bindAccountData(session);
                break;
            case BANNERS:
                view.bindBanners(session);
                break;
            case REWARDS:
                view.updateRewardsVisibility();
                break;
            default:
                break;
        }
    }

    /**
     * Called when the user views their rewards status from the account summary screen.
     */
    public void onViewRewards() {
        AnalyticsTracker.track("Account", "View Rewards");
        session.getCurrentSection().navigateToSection(FlowType.REWARDS);
    }

    /**
     * Refreshes the rewards if they were unable to load properly the first time.
     */
    public void refresh() {
        // The matching endTransition is called in refreshRunnable once the rewards refresh
        // completes.
        session.getCurrentSection().showProgress();
        session.getRewards()
                .refresh(refreshRunnable);
    }

    /**
     * Opens up the initial make payment screen.
     */
    public void onPayment() {
        session.getCurrentSection().navigateTo(FlowType.PAYMENT, new MakePaymentPresenter(session));
    }


    /** Returns the card image from the cache if it is available. */
    public BannerItem getCardImage() {
        return session.getBannerManager().findCardArt();
    }

    /** Fetches the rewards data from the server to update the available rewards. */
    public void reloadRewards() {
        session.getCurrentSection().showProgress();
        // The fetch runs off the UI thread; view updates are posted back to it through
        // rewardsRunnable.
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                session.getRewards().fetchShopWithPoints();
                UiThread.post(rewardsRunnable);
                // endTransition is called from the background thread after the UI update has been
                // posted, not after it has run.
                session.getCurrentSection().hideProgress();
            }
        });

    }
}
