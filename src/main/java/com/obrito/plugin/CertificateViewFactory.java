/*
 * Builds a CertificateDetailView for one certificate and session whenever a view is requested. It
 * binds the headers before the certificate, so the expiration label exists when the date line is
 * formatted. It adds a barcode only when config enables it, and always reports itself as modal.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.obrito.plugin.model.RedeemableCertificate;

public final class CertificateViewFactory implements ViewProvider<View> {

	private final SynchronyCore session;
	private final RedeemableCertificate certificate;

	public CertificateViewFactory(SynchronyCore session, RedeemableCertificate certificate) {
		this.session = session;
		this.certificate = certificate;
	}

	@Override
	public View createView(Context context) {
		CertificateDetailView view = new CertificateDetailView(context);
		view.bindHeaders(session);
		view.bindCertificate(session, certificate);
		SypiConfig config = session.getConfig();
		// The flag defaults to false. If the configured barcode type is empty, showBarcode returns
		// without showing anything.
		if (config.getBooleanOrDefault("rewards_certificate_barcode_enabled", false)) {
			view.showBarcode(certificate.getCode(), config.getString("rewards_certificate_barcode_type"), "");
		}
		return view;
	}
	
	@Override
	public boolean isModal() {
		return true;
	}
}
