/*
 * Shows one reward certificate in a panel built from an inflated layout. Callers run bindHeaders,
 * then bindCertificate, then optionally showBarcode. bindHeaders reads the label texts from
 * config, and bindCertificate puts the expiration label from bindHeaders in front of the date. The
 * certificate is saved and restored with the view's instance state, but the text views are not
 * refilled on restore.
 */
package com.obrito.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrito.plugin.model.RedeemableCertificate;
import com.obrito.plugin.widget.BarcodeImageView;

/**
 * Children come from the inflated layout, so every view field is set once, in the constructor,
 * before any bind method can run.
 */
class CertificateDetailView extends RelativeLayout {

	public CertificateDetailView(Context context) {
		super(context);
		initViews();
	}
	
	TextView titleView;
	TextView codeView;
	TextView expirationView;
	TextView instructionsView;
	ImageView bannerImage;
	BarcodeImageView barcodeImage;
	
	/**
	 * With attachToRoot true the layout's views become children of this view, which lets
	 * findViewById search this view directly. The barcodeImage cast needs that id to be a
	 * BarcodeImageView in the layout.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.sypi_rewards_redemption_details, this, true);
		titleView = (TextView)findViewById(R.id.redeemTitle);
		codeView = (TextView)findViewById(R.id.redeemCode);
		expirationView = (TextView)findViewById(R.id.expirationLabel);
		instructionsView = (TextView)findViewById(R.id.instructionsLabel);
		bannerImage = (ImageView)findViewById(R.id.bannerImage);
		barcodeImage = (BarcodeImageView)findViewById(R.id.barcodeImage);
	}

	RedeemableCertificate certificate = null;
	/**
	 * Set by bindHeaders and read by bindCertificate, so the two calls must run in that order; if
	 * they are swapped, the date gets a "null" prefix.
	 */
	String expirationText = null;
	
	public void bindHeaders(SynchronyCore session) {
		SypiConfig config = session.getConfig();
		ColorHelper.applyFontColorKey(titleView, "rewards_redeem_cert_header_label_color");
		ColorHelper.applyFontColorKey(codeView, "rewards_redeem_instructions_label_color");
		ColorHelper.applyFontColorKey(expirationView, "rewards_redeem_expiration_label_color");
		ColorHelper.applyFontColorKey(instructionsView, "rewards_redeem_instructions_label_color");
		
		// The second argument is used when the config has no value for the key.
		titleView.setText(config.getString("rewards_redeem_cert_header_label_text", "RedeemReward"));
		instructionsView.setText(config.getString("rewards_redeem_instructions_label_text", "Instructions"));
		
		// Kept instead of shown, because the expiration view needs the certificate's date as well.
		expirationText = config.getString("rewards_redeem_cert_expiration_label_text", "ExpiresText");
	}
	
	public void bindCertificate(SynchronyCore session, RedeemableCertificate certificate) {
		this.certificate = certificate;
		codeView.setText(certificate.getCode());
		// The label and the date are joined by one space, for example label "Expires" and date D
		// give "Expires D".
		expirationView.setText(String.format("%s %s", expirationText, this.certificate.getExpirationDate()));

		// The banner is looked up by placement key and certificate value. With no match the banner
		// image keeps whatever the layout gave it.
		BannerItem item = session.getBannerManager().findBanner("rewards_redeem_certificate", this.certificate.getValue());
		if (item != null) {
			ImageLoader.loadImage(item.getImageUrl(), bannerImage);
			bannerImage.setContentDescription(item.getAccessibilityLabel());
		}
	}
	
	public void showBarcode(String code, String type, String accessibilityLabel) {
		// The code and the type must both be non-empty. Otherwise the method returns before
		// changing the visibility, so the barcode view stays as the layout set it.
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(type)) {
			return;
		}
		barcodeImage.setVisibility(View.VISIBLE);
		barcodeImage.setBarcode(code, type);
		barcodeImage.setContentDescription(accessibilityLabel);
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		state.putParcelable("saved_instance", super.onSaveInstanceState());
		state.putSerializable("current_reward_item", certificate);
		return state;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// A state that is not a Bundle was not made by onSaveInstanceState here, so it goes to the
		// superclass unchanged.
		if (! (state instanceof Bundle)) {
			super.onRestoreInstanceState(state);
			return;
		}
		Bundle savedState = (Bundle) state;
		// Restores only the field. The text views show nothing until a bind method runs again.
		this.certificate = (RedeemableCertificate) savedState.getSerializable("current_reward_item");
		super.onRestoreInstanceState(savedState.getParcelable("saved_instance"));
	}
}
