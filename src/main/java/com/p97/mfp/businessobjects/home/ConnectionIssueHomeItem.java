/*
 * Home list entry of view type ITEMVIEWTYPE_CONNECTION_ISSUE that holds no state: getPosition and
 * getDefaultPosition both return 1, so it cannot be placed anywhere else.
 */
package com.p97.mfp.businessobjects.home;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

import java.io.Serializable;

public class ConnectionIssueHomeItem extends HomeInfoResponse.BaseHomeItem implements Serializable {

	@Override
	public int getDefaultPosition() {
		return 1;
	}

	@Override
	public int getItemViewType() {
		return ITEMVIEWTYPE_CONNECTION_ISSUE;
	}

	@Override
	public int getPosition() {
		return 1;
	}
}
