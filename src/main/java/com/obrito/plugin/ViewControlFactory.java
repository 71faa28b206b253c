/*
 * Supplies a modal control whose view is a freshly built PastRewardsView bound to the core. Only a
 * weak reference to the latest view is kept.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class ViewControlFactory implements ViewProvider<View> {

    private final SynchronyCore core;
    private WeakReference<PastRewardsView> viewRef = new WeakReference<>(null);

    public ViewControlFactory(SynchronyCore core) {
        this.core = core;
    }

    @Override
    public boolean isModal() {
        // Being modal, it is saved on its section's back stack when pushControl replaces it.
        return true;
    }

    @Override
    public View createView(Context context) {
        final PastRewardsView view = new PastRewardsView(context);
        viewRef = new WeakReference<>(view);
        view.bind(core);
        return view;
    }
}
