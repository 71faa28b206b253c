/*
 * Home list entry of view type ITEMVIEWTYPE_ZIPLINE_PINCODE with default position 3. Unlike most
 * of its siblings, setPosition can move it after construction, and it carries an error text that
 * can be replaced.
 */
package com.p97.mfp.businessobjects.home;

import com.p97.mfp.Application;
import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

import java.io.Serializable;

public class ZiplinePincodeHomeItem extends HomeInfoResponse.BaseHomeItem implements Serializable {
	protected int position=3;
	/**
	 * Looked up once per instance at construction, so it holds the localized string in effect then
	 * until setErrorText replaces it.
	 */
	private String errorText = Application.getLocalizedString("generate_qr_label_enter_zipline_passcode");

	public int getPosition() {return position;}

	public void setPosition(int newPos){this.position = newPos;}

	public ZiplinePincodeHomeItem(int position) { this.position=position; }

	public String getErrorText() {
		return errorText;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}

	@Override
	public int getDefaultPosition() { return 3; }

	@Override
	public int getItemViewType() { return ITEMVIEWTYPE_ZIPLINE_PINCODE; }

}
