/*
 * Home list entry of view type ITEMVIEWTYPE_ADVENTAGE_ENROLL_CARD with default position 10; the
 * only constructor overwrites the initial 10, so getPosition returns the caller's value.
 */
package com.p97.mfp.businessobjects.home;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

public class AdvantageEnrollCardItem extends HomeInfoResponse.BaseHomeItem {

	protected int position = 10;

	@Override
	public int getPosition() {
		return position;
	}

	public AdvantageEnrollCardItem(int position) {
		this.position = position;
	}


	@Override
	public int getDefaultPosition() {
		return 10;
	}

	@Override
	public int getItemViewType() {
		return ITEMVIEWTYPE_ADVENTAGE_ENROLL_CARD;
	}
}
