/*
 * Home list entry of view type ITEMVIEWTYPE_USER_INVITE fixed at TOP_POSITION, -2, which is lower
 * than any other default position here; no constructor or setter in this class changes it.
 */
package com.p97.mfp.businessobjects.home;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

public class UserInviteHomeItem extends HomeInfoResponse.BaseHomeItem {
	static final int TOP_POSITION = -2;
	protected int position = TOP_POSITION;

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public int getDefaultPosition() {
		return TOP_POSITION;
	}

	@Override
	public int getItemViewType() {
		return ITEMVIEWTYPE_USER_INVITE;
	}

}
