/*
 * Home list entry of view type ITEMVIEWTYPE_FIS_UNAUTHENTICATED with default position 7; the only
 * constructor overwrites the initial 7, so getPosition returns whatever the caller passed in.
 */
package com.p97.mfp.businessobjects.home;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

import java.io.Serializable;

public class FISUnauthenticatedHomeItem extends HomeInfoResponse.BaseHomeItem implements Serializable {

	protected int position=7;

	public int getPosition() {
		return position;
	}

	public FISUnauthenticatedHomeItem(int position){ this.position=position; }

	@Override
	public int getDefaultPosition() {return 7;	}

	@Override
	public int getItemViewType() {
		return ITEMVIEWTYPE_FIS_UNAUTHENTICATED;
	}

}
