/*
 * Shows the rewards screen: inflated children for progress, the certificate list, a no-rewards
 * message, a past-rewards button and a program-details link, plus a reload panel for when rewards
 * are not loaded. Clicks on those children are forwarded to the controller set through
 * setController and are ignored while it is null. The controller first calls showProgramInfo for
 * config text and theming, then showRewards. showRewards picks between the list, the empty message
 * and the unavailable panel from the repository's loaded state and the passed certificates.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.model.RedeemableCertificate;

import java.util.List;

class RewardsView extends RelativeLayout {

    /**
     * Nullable; RewardsViewControl clears it when it builds a newer view, so a stale view's clicks
     * reach no controller.
     */
    private RewardsViewControl controller;
    private RewardsProgressView rewardsProgressView;
    private View topLine;
    private TextView programDetails;
    private TextView noRewardsText;
    private RewardItemList rewardsList;
    private AppCompatButton pastRewardsButton;
    private View rewardsGroup;
    private RewardsUnavailableView rewardsUnavailableView;

    /**
     * The listeners are fields built once so initViews can attach them; each reads controller at
     * click time, so a later setController takes effect without reattaching anything.
     */
    private final View.OnClickListener programDetailsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (controller != null)
                controller.viewProgramDetails();
        }
    };
    private final RewardItemList.OnRedeemClickListener rewardItemListener = new RewardItemList.OnRedeemClickListener() {
        @Override
        public void onRedeemClicked(RedeemableCertificate certificate) {
            if (controller != null) {
                controller.redeemReward(certificate);
            }
        }
    };
    private final View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (controller != null) {
                controller.reloadRewards();
            }
        }
    };
    private final View.OnClickListener pastRewardsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (controller != null) {
                controller.openPastRewards();
            }
        }
    };

    public RewardsView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // attachToRoot true adds the layout's children under this RelativeLayout; the findViewById
        // calls below depend on that and would find nothing before it.
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_rewards_view, this, true);
        topLine = findViewById(R.id.topLine);
        rewardsList = (RewardItemList) findViewById(R.id.rewardsList);
        programDetails = (TextView) findViewById(R.id.programDetails);
        noRewardsText = (TextView) findViewById(R.id.noRewardsText);
        rewardsProgressView = (RewardsProgressView) findViewById(R.id.rewardsProgressView);
        pastRewardsButton = (AppCompatButton) findViewById(R.id.btnPastRewards);
        rewardsUnavailableView = (RewardsUnavailableView) findViewById(R.id.rewardsUnavailableGroup);
        rewardsGroup = findViewById(R.id.rewardsGroup);

        // The four listeners are wired once here; the casts above throw ClassCastException if a
        // layout id points to a different view type.
        pastRewardsButton.setOnClickListener(pastRewardsListener);
        programDetails.setOnClickListener(programDetailsListener);
        rewardsList.setRedeemClickListener(rewardItemListener);
        rewardsUnavailableView.setTapToReloadOnClick(reloadListener);
    }

    /**
     * Applies theme colors and config strings, so engine.getConfig() must not be null. The
     * past-rewards button's visibility is decided only here, so it must run again for that button
     * to follow a change in past certificates.
     */
    void showProgramInfo(SynchronyCore engine) {
        SypiConfig config = engine.getConfig();
        rewardsProgressView.applyTheme(engine);
        ColorHelper.applyLinkColorKey(programDetails, "rewards_view_program_details_link_text_color");
        ColorHelper.applyFontColor(noRewardsText);
        programDetails.setText(config.getString("rewards_view_program_details_link_text"));
        noRewardsText.setText(config.getString("rewards_nocertificatesavailable_error_message",
                "NoRewardsText"));
        // GONE rather than INVISIBLE, so the button takes no space when there are no past
        // certificates.
        if (engine.getRewards().getPastCertificates().isEmpty())
            pastRewardsButton.setVisibility(GONE);
        else
            pastRewardsButton.setVisibility(VISIBLE);
        ColorHelper.styleButton(pastRewardsButton, "rewards_past_rewards_button_color", "rewards_past_rewards_button_text_color");
        pastRewardsButton.setText(config.getString("rewards_past_rewards_button_text", "View Past Rewards"));
    }

    void setController(RewardsViewControl rewardsViewControl) {
        this.controller = rewardsViewControl;
    }

    /**
     * Chooses one of three states. If the repository is not loaded, only the unavailable panel
     * shows. If it is loaded with a non-empty list, progress and the certificates show. If it is
     * loaded with a null or empty list, progress and the no-rewards text show.
     */
    void showRewards(SynchronyCore engine, List<RedeemableCertificate> certificateList) {
        RewardsRepository rewards = engine.getRewards();
        // The loaded flag comes from the repository, not from certificateList, so a loaded
        // repository with no certificates still shows the rewards group.
        if (rewards.isLoaded()) {
            rewardsGroup.setVisibility(View.VISIBLE);
            rewardsUnavailableView.setVisibility(View.GONE);

            rewardsProgressView.bindProgress(engine);
            if (certificateList != null && !certificateList.isEmpty()) {
                rewardsList.setCertificates(certificateList);
                noRewardsText.setVisibility(View.GONE);
                rewardsList.setVisibility(View.VISIBLE);
            } else {
                noRewardsText.setVisibility(View.VISIBLE);
                rewardsList.setVisibility(View.GONE);
            }
        } else {
            // The list and the empty text keep their last visibility while hidden; only their
            // parent group is turned off.
            rewardsGroup.setVisibility(View.GONE);
            rewardsUnavailableView.setVisibility(View.VISIBLE);
        }
    }
}
