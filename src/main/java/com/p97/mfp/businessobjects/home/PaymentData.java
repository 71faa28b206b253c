/*
 * Home list entry of view type ITEMVIEWTYPE_PAYMENT with default position 3; the constructor
 * overwrites the starting 3, so getPosition reports the caller's value.
 */
package com.p97.mfp.businessobjects.home;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

public class PaymentData extends HomeInfoResponse.BaseHomeItem {

	protected int position=3;

	public int getPosition() {
		return position;
	}

	public PaymentData(int position){ this.position=position; }

	@Override
	public int getDefaultPosition() {return 3;	}

	@Override
	public int getItemViewType() {
		return ITEMVIEWTYPE_PAYMENT;
	}


}
