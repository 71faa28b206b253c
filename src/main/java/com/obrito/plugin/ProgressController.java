package com.obrito.plugin;

import android.view.MotionEvent;
import android.view.View;

/**
 * Counts outstanding requests behind a progress overlay; the count starts at one, so the overlay
 * stays up until the first hide.
 */
public final class ProgressController {
	
	private final Object lock = new Object();
	private final View progressView;
	private final ScreenController controller;
	private int pendingCount = 1;
	
	ProgressController(View parent, ScreenController controller) {
		this.controller = controller;
		if (parent == null) {
			progressView = null;
		} else {
			progressView = parent.findViewById(R.id.sypi_fragment_progress);
			// Swallowing every touch blocks input to the views under the overlay while it is
			// shown.
			progressView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
	}
	
	/**
	 * Reset the pending request count to zero and hide the progress indicator.
	 */
	public void resetAndHide() {
		UiThread.post(resetRunnable);
	}
	
	private final Runnable resetRunnable = new Runnable() {
		public void run() {
			synchronized (lock) {
				pendingCount = 0;
			}
			if (!controller.isAttached()) {
				return;
			}
			progressView.setVisibility(View.GONE);
		}
	};

	/**
	 * Decrement the pending request count. If all the pending requests are complete,
	 * the progress indicator will be hidden.
	 */
	public void hide() {
		int count;
		synchronized(lock) {
			// Clamped at zero, so an extra hide cannot push the count below zero and force a later
			// show to need two hides.
			count = pendingCount - 1;
			if (count < 0) {
				count = 0;
			}
			pendingCount = count;
		}
		// Only the call that brings the count to zero hides the overlay.
		if (count == 0) {
			UiThread.post(hideRunnable);
		}
	}

	private final Runnable hideRunnable = new Runnable() {
		public void run() {
			if (!controller.isAttached()) {
				return;
			}
			progressView.setVisibility(View.GONE);
		}};

	/**
	 * Display the progress indicator irrespective of the pending request count.
	 */
	public void show() {
		UiThread.post(showRunnable);
	}

	private final Runnable showRunnable = new Runnable() {
		public void run() {
			if (!controller.isAttached()) {
				return;
			}
			progressView.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Increment the pending request count and display the progress indicator.
	 * Pair each call with a matching call to hide().
	 */
	public void showCounted() {
		synchronized(lock) {
			pendingCount = pendingCount + 1;
		}
		UiThread.post(showDelayedRunnable);
	}
	
	private final Runnable showDelayedRunnable = new Runnable() {
		public void run() {
			if (!controller.isAttached()) {
				return;
			}
			progressView.setVisibility(View.VISIBLE);
		}};

	/**
	 * Cancel pending UI posts, set the pending request count to one and show the progress indicator.
	 */
	void reset() {
		// Cancels posts already queued so a stale hide cannot undo the visible state set here.
		UiThread.cancelPending();
		synchronized(lock) {
			pendingCount = 1;
		}
		// Runs directly rather than posted, so callers must already be on the UI thread.
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
		}
	}

	boolean isShowing() {
		synchronized(lock) {
			return progressView != null && pendingCount > 0;
		}
	}
}
