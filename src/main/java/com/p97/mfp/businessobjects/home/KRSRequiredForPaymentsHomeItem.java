/*
 * Home list entry of view type ITEMVIEWTYPE_KRS_REQUIRED_FOR_PAYMENTS with default position 3; the
 * constructor overwrites the initial 3, so getPosition reports the value the caller supplied.
 */
package com.p97.mfp.businessobjects.home;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

import java.io.Serializable;

public class KRSRequiredForPaymentsHomeItem extends HomeInfoResponse.BaseHomeItem implements Serializable {

	protected int position=3;

	public int getPosition() {return position;}

	public KRSRequiredForPaymentsHomeItem(int position) { this.position=position; }

	@Override
	public int getDefaultPosition() { return 3; }

	@Override
	public int getItemViewType() { return ITEMVIEWTYPE_KRS_REQUIRED_FOR_PAYMENTS; }

}
