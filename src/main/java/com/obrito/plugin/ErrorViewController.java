/*
 * Drives a screen's error area: the message text, the retry button and the frame around it. A
 * click on retry goes to the owning controller's retry(). Callers pick a display mode with
 * showError, showErrorWithRetry, showUnavailable or hideRetry.
 */
package com.obrito.plugin;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class ErrorViewController {

	private final TextView errorText;
	private final View retryButton;
	private final View retryFrame;
	private final ScreenController controller;
	
	ErrorViewController(View parent, ScreenController controller) {
		this.controller = controller;
		// Without a parent view all three view fields stay null and no click listener is
		// registered.
		if (parent == null) {
			errorText = null;
			retryButton = null;
			retryFrame = null;
		} else {
			errorText = (TextView)parent.findViewById(R.id.tvSypiError);
			retryButton = parent.findViewById(R.id.btnRetrySypi);
			retryFrame = parent.findViewById(R.id.retryFrame);
			this.retryButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ErrorViewController.this.controller.retry();
				}
			});
		}
	}

	/**
	 * The whole frame is hidden here, so the fixed text and the invisible button apply only once
	 * another call shows the frame again.
	 */
	void showUnavailable() {
		retryFrame.setVisibility(View.GONE);
		errorText.setText(R.string.sypi_service_unavilable);
		retryButton.setVisibility(View.INVISIBLE);
	}

	void hideRetry() {
		retryFrame.setVisibility(View.GONE);
	}
	
	void showError(String message) {
		// A null or empty message falls back to the fixed service-unavailable string.
		if (TextUtils.isEmpty(message)) {
			errorText.setText(R.string.sypi_service_unavilable);
		} else {
			errorText.setText(message);
		}
		errorText.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the button's space in the layout, so both error modes keep the same
		// layout.
		retryButton.setVisibility(View.INVISIBLE);
		retryFrame.setVisibility(View.VISIBLE);
	}
	
	void showErrorWithRetry(String message) {
		if (TextUtils.isEmpty(message)) {
			errorText.setText(R.string.sypi_service_unavilable);
		} else {
			errorText.setText(message);
		}
		errorText.setVisibility(View.VISIBLE);
		// This is the only mode that makes the retry button visible and clickable.
		retryButton.setVisibility(View.VISIBLE);
		retryFrame.setVisibility(View.VISIBLE);
	}
}
