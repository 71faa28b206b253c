/*
 * Binds one station row in a cluster list and turns taps on it into calls on the adapter's station
 * click listener. The constructor finds the row's views and attaches this holder as click and
 * long-click handler. The binding code must set mClusterItem for each row, because onClick and
 * onLongClick pass that field to the listener unchanged. A feature flag can restyle the mobile-pay
 * label at creation time.
 */
package com.p97.mfp._v4.ui.adapters.holders;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.adapters.StationClusterItemAdapter;
import com.p97.mfp._v4.ui.widgets.cluster.StationClusterItem;

public class StationClusterItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Not set here; it stays null until the binding code assigns it, and a tap before that passes
	 * null to the listener.
	 */
	public StationClusterItem mClusterItem;
	public ConstraintLayout constraint_container;
	public TextView textview_title;
	public TextView textview_distance;
	public TextView textViewAddress;
	public TextView textview_opened_hours;
	public TextView textview_price;
	public TextView textview_fuel_type;
	public ImageView imageview_icon;
	public ImageView imageview_favorite;
	public ImageView imageview_pump_icon;
	public ImageView imageview_fuel_arrow;
	public ImageView imageview_mobile_payment;
	public TextView textview_mobilepay_available;
	public ImageView imageview_checkmark;
	public ImageView hydrogenStatusImage;
	public TextView hydrogenStatusText;
	public ImageView imageview_info;
	private StationClusterItemAdapter.OnGasStationClickListener mOnGasStationClickListener;

	public StationClusterItemHolder(View itemView, StationClusterItemAdapter.OnGasStationClickListener onGasStationClickListener) {
		super(itemView);
		// Views and listeners are set up only when a listener is supplied; with null, every view
		// field stays null and no click handlers are attached, so binding code must not touch the
		// fields in that case.
		if (onGasStationClickListener != null) {
			this.mOnGasStationClickListener = onGasStationClickListener;
			constraint_container = (ConstraintLayout) itemView.findViewById(R.id.constraint_container);
			textview_title = (TextView) itemView.findViewById(R.id.textview_title);
			textview_distance = (TextView) itemView.findViewById(R.id.textview_distance);
			textViewAddress = (TextView) itemView.findViewById(R.id.textview_desc);
			textview_opened_hours = (TextView) itemView.findViewById(R.id.textview_opened_hours);
			textview_price = (TextView) itemView.findViewById(R.id.textview_price);
			textview_fuel_type = (TextView) itemView.findViewById(R.id.textview_fuel_type);
			imageview_icon = (ImageView) itemView.findViewById(R.id.imageview_icon);
			imageview_favorite = (ImageView) itemView.findViewById(R.id.imageview_favorite);
			imageview_pump_icon = (ImageView) itemView.findViewById(R.id.imageview_pump_icon);
			imageview_fuel_arrow = (ImageView) itemView.findViewById(R.id.imageview_fuel_arrow);
			textview_mobilepay_available = (TextView) itemView.findViewById(R.id.mobilePay_available);
			imageview_checkmark = (ImageView) itemView.findViewById(R.id.mobilePay_checkmark);
			hydrogenStatusImage = itemView.findViewById(R.id.status_imageview);
			hydrogenStatusText = itemView.findViewById(R.id.hydrogen_availability);
			// When the flag is on, the mobile-pay label turns black and the checkmark uses the
			// black drawable; otherwise the layout's own styling is kept.
			if (Application.getFeaturePreferences().featureMobilePayBlackLabel().get()) {
				textview_mobilepay_available.setTextColor(Color.BLACK);
				imageview_checkmark.setImageResource(R.drawable.black_check);
			}
			constraint_container.setOnClickListener(this);
			imageview_info = itemView.findViewById(R.id.imageview_info);
			imageview_info.setOnClickListener(this);
			constraint_container.setOnLongClickListener(this);
			constraint_container.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		if (mOnGasStationClickListener != null) {
			// Dispatch depends on which view was tapped: the whole row reports a station click and
			// the info icon reports an info click. Any other id does nothing.
			switch (view.getId()) {
				case R.id.constraint_container: {
					mOnGasStationClickListener.onGasStationClicked(mClusterItem);
					break;
				}

				case R.id.imageview_info: {
					mOnGasStationClickListener.onGasStationInfoClicked(mClusterItem);
					break;
				}
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// Returning true consumes the long press, so Android does not also fire a normal click for
		// it. Returning false for other views or a missing listener leaves the event to default
		// handling.
		if (mOnGasStationClickListener != null && view.getId() == R.id.constraint_container) {
			mOnGasStationClickListener.onGasStationLongClicked(mClusterItem);
			return true;
		}
		return false;
	}
}
