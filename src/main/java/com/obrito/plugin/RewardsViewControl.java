/*
 * Controls the rewards screen and reacts to session events. createView builds a RewardsView,
 * detaches any earlier view from this controller and fills the new one; a REWARDS event redraws
 * the current view if it still exists. The view's clicks come back here to open past rewards, the
 * program terms or a certificate screen in the current section. They can also refresh the
 * repository, with refreshRunnable as the callback.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.obrito.plugin.model.RedeemableCertificate;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class RewardsViewControl implements SessionListener, ViewProvider<View> {

    private final SynchronyCore plugIn;
    private final RewardsRepository rewards;
    /**
     * Weak, so this controller, which stays registered as an observer, does not keep a discarded
     * view alive; it starts empty, so events before createView redraw nothing.
     */
    private WeakReference<RewardsView> viewRef = new WeakReference<>(null);

    public RewardsViewControl(SynchronyCore plugIn) {
        this.plugIn = plugIn;
        this.rewards = plugIn.getRewards();
        // Registration happens in the constructor, so each instance receives session events from
        // then on.
        plugIn.registerObserver(this);
    }

    @Override
    public View createView(Context context) {
        RewardsView rewardsView = new RewardsView(context);

        // Only one view is bound at a time: the previous view's controller is cleared so its
        // clicks stop reaching this controller.
        RewardsView old = viewRef.get();
        if (old != null)
            old.setController(null);

        viewRef = new WeakReference<>(rewardsView);
        rewardsView.setController(this);
        rewardsView.showProgramInfo(plugIn);
        rewardsView.showRewards(plugIn, rewards.getRedeemableCertificates());
        return rewardsView;
    }

    @Override
    public void onEvent(SessionEvent event) {
        // Only REWARDS is handled; every other event passes through the switch with no effect.
        switch (event) {
            case REWARDS:
                RewardsView rewardsView = viewRef.get();
                if (rewardsView != null) {
                    rewardsView.showRewards(plugIn, rewards.getRedeemableCertificates());
                }
                break;
        }
    }

    public void openPastRewards() {
        ViewControlFactory factory = new ViewControlFactory(plugIn);
        plugIn.getCurrentSection().showFor(FlowType.REWARDS, factory);
    }

    public void viewProgramDetails() {
        AnalyticsTracker.track("Rewards", "View Program Details");
        WebPageItem item = new WebPageItem(
                plugIn.getConfig().getString("rewards_view_program_terms_title"),
                plugIn.getAssetUrl("rewards_program_terms"));
        plugIn.getCurrentSection().showFor(FlowType.REWARDS, item);
    }

    public void redeemReward(RedeemableCertificate certificate) {
        if (certificate == null) return;
        String rewardLabel = plugIn.getConfig().getString("rewards_name_label_text", "RewardLabel");
        // For a reward amount of 25 and the label text Rewards, the tracked label is "$25
        // Rewards"; %d needs an integral amount.
        AnalyticsTracker.track("Rewards", "Redeem Reward", String.format(
                Locale.US, "$%d %s", certificate.getRewardAmount(), rewardLabel));
        CertificateViewFactory viewFactory = new CertificateViewFactory(plugIn, certificate);
        plugIn.getCurrentSection().showFor(FlowType.REWARDS, viewFactory);
    }

    public void reloadRewards() {
        // Shows the progress while refreshing; refreshRunnable later clears it again.
        plugIn.getCurrentSection().showProgress();
        rewards.refresh(refreshRunnable);
    }

    /**
     * Refresh callback. If the view is gone it returns at once; otherwise it clears the section's
     * progress, calls showRewardsError and redraws the view with the repository's current
     * certificates.
     */
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            RewardsView rewardsView = viewRef.get();
            if (rewardsView == null) return;

            plugIn.getCurrentSection().clear();
            RewardsRepository.showRewardsError();
            rewardsView.showRewards(plugIn, rewards.getRedeemableCertificates());
        }
    };

    @Override
    public boolean isModal() {
        // Reports this provider as modal on every call.
        return true;
    }
}
