/*
 * Home list entry of view type ITEMVIEWTYPE_BIM_TERMS with default position 3; the constructor
 * replaces the field's starting 3, so getPosition gives back what was passed.
 */
package com.p97.mfp.businessobjects.home;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

import java.io.Serializable;

public class BIMTermsHomeItem extends HomeInfoResponse.BaseHomeItem implements Serializable {
	protected int position=3;

	public int getPosition() {return position;}

	public BIMTermsHomeItem(int position) { this.position=position; }
	@Override
	public int getDefaultPosition() { return 3; }

	@Override
	public int getItemViewType() { return ITEMVIEWTYPE_BIM_TERMS; }

}
