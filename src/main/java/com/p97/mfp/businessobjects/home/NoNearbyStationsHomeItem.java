/*
 * Home list entry of view type ITEMVIEWTYPE_NO_NEARBY_STATIONS with default position 2; the
 * constructor replaces the field's starting 2, so getPosition returns what the caller passed.
 */
package com.p97.mfp.businessobjects.home;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

import java.io.Serializable;

public class NoNearbyStationsHomeItem extends HomeInfoResponse.BaseHomeItem implements Serializable {

	protected int position=2;

	public int getPosition() {return position;}

	public NoNearbyStationsHomeItem(int position) { this.position=position; }
	@Override
	public int getDefaultPosition() { return 2; }

	@Override
	public int getItemViewType() { return ITEMVIEWTYPE_NO_NEARBY_STATIONS; }

}
