/*
 * A store service whose name doubles as the key for its localized display string.
 */
package com.p97.mfp.businessobjects;

import com.p97.mfp.Application;

public class FlatStoreService {

	public String name;

	public FlatStoreService(String name) {
		this.name = name;
	}

	public String getLocalizedName() {
		return Application.getLocalizedString(name);
	}
}
