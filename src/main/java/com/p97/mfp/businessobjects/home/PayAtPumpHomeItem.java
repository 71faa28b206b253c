/*
 * Home list entry of view type ITEMVIEWTYPE_PAY_AT_PUMP with default position 3; the constructor
 * overwrites the initial 3, so getPosition reports the caller's value.
 */
package com.p97.mfp.businessobjects.home;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

import java.io.Serializable;

public class PayAtPumpHomeItem extends HomeInfoResponse.BaseHomeItem implements Serializable {
	protected int position=3;

	public int getPosition() {return position;}

	public PayAtPumpHomeItem(int position) { this.position=position; }
	@Override
	public int getDefaultPosition() { return 3; }

	@Override
	public int getItemViewType() { return ITEMVIEWTYPE_PAY_AT_PUMP; }

}
