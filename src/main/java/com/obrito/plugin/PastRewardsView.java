/*
 * Lists past reward certificates under a styled title. The view inflates its layout and attaches
 * one adapter at construction. bind(session) then loads the row labels and the dollar-sign choice
 * into that adapter before handing it the past certificates. Each row shows the code, the status
 * and the reward amount.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrito.plugin.model.RedeemableCertificate;
import com.obrito.plugin.widget.FlatListView;

import java.util.Locale;

public class PastRewardsView extends LinearLayout {

	public PastRewardsView(Context context) {
		// Delegates with no attributes and style 0, so both constructors run initViews.
		this(context, null, 0);
	}
	
	public PastRewardsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private TextView titleView;
	private FlatListView rewardsList;
	private CertificateAdapter adapter;
	
	/**
	 * Makes the adapter once and attaches it here; until bind runs, the list has no items.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.sypi_past_rewards_view, this, true);
		setOrientation(VERTICAL);
		titleView = (TextView)findViewById(R.id.tvTitle);
		rewardsList = (FlatListView)findViewById(R.id.rewardsList);
		adapter = new CertificateAdapter(getContext());
		rewardsList.setAdapter(adapter);
	}

	public void bind(SynchronyCore session) {
		SypiConfig config = session.getConfig();
		// Labels are loaded before setItems, so rows show the configured texts on their first
		// draw.
		adapter.loadLabels(config);
		
		ColorHelper.setBackgroundColorFrom(titleView, "background_color_subnav");
		ColorHelper.applyFontColorKey(titleView, "font_color_subnav");
		titleView.setText(config.getString("past_rewards_header", "Past Rewards"));
		
		RewardsRepository data = session.getRewards();
		// The dollar sign appears only when the repository has a non-empty
		// dollars-to-next-certificate value.
		adapter.showDollarSign = !TextUtils.isEmpty(data.getDollarsToNextCertificate());
		adapter.setItems(data.getPastCertificates());
	}
	
	/**
	 * Holds a row's text views in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	static class RewardItemHolder {
		TextView certNumberView;
		TextView statusView;
		TextView valueView;
	}
	
	class CertificateAdapter extends ListAdapterBase<RedeemableCertificate> {

		CertificateAdapter(Context context) {
			super(context);
		}

		String certificateLabel;
		String statusLabel;
		/**
		 * Defaults to true until bind sets it from the rewards data.
		 */
		boolean showDollarSign = true;
		
		void loadLabels(SypiConfig config) {
			this.certificateLabel = config.getString("past_rewards_certificate_number_label_text", "Certificate #");
			this.statusLabel = config.getString("past_rewards_certificate_status_label_text", "Status:");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when there is none to recycle. Text colors are set only then,
			// since recycled rows keep them.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sypi_past_reward_item, parent, false);
				RewardItemHolder holder = new RewardItemHolder();
				holder.certNumberView = (TextView)convertView.findViewById(R.id.tvCertNumber);
				holder.statusView = (TextView)convertView.findViewById(R.id.tvStatus);
				holder.valueView = (TextView)convertView.findViewById(R.id.tvDollarValue);
				convertView.setTag(holder);
				
				ColorHelper.applyFontColor(holder.certNumberView);
				ColorHelper.applyFontColor(holder.statusView);
				ColorHelper.applyFontColor(holder.valueView);
			}
			
			final RewardItemHolder holder = (RewardItemHolder)convertView.getTag();
			RedeemableCertificate item = (RedeemableCertificate)getItem(position);
			
			// Joins label and value with one space, for example "Certificate #" and code C give
			// "Certificate # C".
			holder.certNumberView.setText(String.format("%s %s", certificateLabel, item.getCode()));
			holder.statusView.setText(String.format("%s %s", statusLabel, item.getStatus()));
			// Locale.US keeps the digits ASCII. An amount of 25 shows as "$25" with the sign and
			// "25" without it.
			if (showDollarSign) {
				holder.valueView.setText(String.format(Locale.US, "$%d", item.getRewardAmount()));
			} else {
				holder.valueView.setText(String.format(Locale.US, "%d", item.getRewardAmount()));
			}
			return convertView;
		}
	}
}
