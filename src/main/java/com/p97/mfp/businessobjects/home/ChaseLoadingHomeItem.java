/*
 * Home list entry of view type ITEMVIEWTYPE_CHASE_LOADING_PROGRESS with default position 3;
 * getPosition returns the constructor argument, which always replaces the field's starting 3.
 */
package com.p97.mfp.businessobjects.home;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

import java.io.Serializable;

public class ChaseLoadingHomeItem extends HomeInfoResponse.BaseHomeItem implements Serializable {
	protected int position=3;

	public int getPosition() {return position;}

	public ChaseLoadingHomeItem(int position) { this.position=position; }

	@Override
	public int getDefaultPosition() { return 3; }

	@Override
	public int getItemViewType() { return ITEMVIEWTYPE_CHASE_LOADING_PROGRESS; }

}
