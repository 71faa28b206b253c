/*
 * Home list entry of view type ITEMVIEWTYPE_CONFIRM_BIM_TERMS, default position 3; the single
 * constructor overwrites the initial 3, so getPosition reports the value the caller chose.
 */
package com.p97.mfp.businessobjects.home;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

import java.io.Serializable;

public class ConfirmBIMTermsHomeItem extends HomeInfoResponse.BaseHomeItem implements Serializable {
	protected int position=3;

	public int getPosition() {return position;}

	public ConfirmBIMTermsHomeItem(int position) { this.position=position; }
	@Override
	public int getDefaultPosition() { return 3; }

	@Override
	public int getItemViewType() { return ITEMVIEWTYPE_CONFIRM_BIM_TERMS; }

}
