/*
 * Supplies a new ContactUsView on every createView call and reports the contact screen as modal.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

public class ContactUsViewFactory implements ViewProvider<View> {

    @Override
    public View createView(Context context) {
        return new ContactUsView(context);
    }

    @Override
    public boolean isModal() {
        return true;
    }
}
