/*
 * Home list entry of view type ITEMVIEWTYPE_NOT_LOGGED with default position 1; the field's
 * starting 1 is always replaced by the constructor argument that getPosition returns.
 */
package com.p97.mfp.businessobjects.home;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

import java.io.Serializable;

public class NotLoggedHomeItem extends HomeInfoResponse.BaseHomeItem implements Serializable {
	protected int position=1;

	public int getPosition() {
		return position;
	}

	public NotLoggedHomeItem(int position){ this.position=position; }

	@Override
	public int getDefaultPosition() {return 1;	}

	@Override
	public int getItemViewType() {
		return ITEMVIEWTYPE_NOT_LOGGED;
	}

}
