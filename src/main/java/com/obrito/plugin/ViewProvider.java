/*
 * Contract for objects that build a screen's view on demand and say whether it is shown modally.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

public interface ViewProvider<T extends View> {
	T createView(Context context);
	boolean isModal();
	interface TitleProvider {
		String getTitle();
	}
}
