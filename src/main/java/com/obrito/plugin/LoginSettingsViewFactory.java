/*
 * Supplies a new LoginSettingsView on every createView call and reports the login settings screen
 * as modal.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

public class LoginSettingsViewFactory implements ViewProvider<View> {
    @Override
    public View createView(Context context) {
        return new LoginSettingsView(context);
    }

    @Override
    public boolean isModal() {
        return true;
    }
}
