/*
 * Offers a titled web page as a screen. create resolves the title from configuration or a string
 * resource and the URL through the core's asset lookup. createView shows both in a WebPageView,
 * which is held weakly.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class WebPageItem implements Actionable, ViewProvider<View> {
    private final String title;
    private final String url;
    private WeakReference<WebPageView> viewRef = new WeakReference<>(null);

    public static WebPageItem create(String buttonCopy, int resourceId, String localUrl) {
        SypiConfig config = SypiConfig.getInstance();
        String title = config.getStringOrResource(buttonCopy, resourceId);
        return new WebPageItem(title, SynchronyCore.getInstance().getAssetUrl(localUrl));
    }

    public WebPageItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    public View createView(Context context) {
        WebPageView view = new WebPageView(context);
        viewRef = new WeakReference<>(view);
        view.setTitle(title);
        view.setTitle(title);
        view.loadUrl(url);

        return view;
    }

    /**
     * True only while the view is alive and has an earlier page, which lets perform step back
     * within the page's history.
     */
    @Override
    public boolean canProceed() {
        WebPageView view = viewRef.get();
        return view != null && view.canGoBack();
    }

    @Override
    public void perform() {
        WebPageView view = viewRef.get();
        if (view != null) {
            view.goBack();
        }
    }

    @Override
    public boolean isModal() {
        return true;
    }
}
