/*
 * Creates the tutorial view and tracks its first page each time; unlike the login screens, it is
 * not modal.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

public class TutorialViewFactory implements ViewProvider<View> {
    @Override public View createView(Context context) {
        AnalyticsTracker.track("App Tutorial", "Persistent Login 1");
        return new PersistentTutorialView(context);
    }

    @Override public boolean isModal() {
        return false;
    }
}
