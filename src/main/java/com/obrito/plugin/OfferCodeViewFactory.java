/*
 * Supplies a modal OfferCodeView for one offer. The first createView starts fetchCode on the SDK
 * executor, which asks the API for the offer's code, stores it in the code field and posts it to
 * the current view; later createView calls show the stored code without fetching again. Progress
 * is shown and hidden around the fetch on the UI thread.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrito.plugin.model.Offer;

import java.lang.ref.WeakReference;

public class OfferCodeViewFactory implements ViewProvider<View> {
    private final SynchronyCore core;
    private final Offer offer;
    /**
     * Only the latest view is tracked; a collected view is skipped when the code arrives.
     */
    private WeakReference<OfferCodeView> viewRef = new WeakReference<>(null);
    /**
     * Empty means no code has been fetched yet; written on the executor thread and read in
     * createView.
     */
    private String code = "";

    public OfferCodeViewFactory(SynchronyCore section, Offer offer) {
        this.core = section;
        this.offer = offer;
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public View createView(Context context) {
        OfferCodeView view = new OfferCodeView(context);
        viewRef = new WeakReference<>(view);
        view.applyTheme(core);
        view.bindOffer(offer);

        // A code from an earlier fetch is shown again here. Only an empty code triggers a
        // fetch.
        if (TextUtils.isEmpty(code)) {
            GpShopperSdk.execute(new Runnable() {
                @Override
                public void run() {
                    fetchCode();
                }
            });
        } else {
            view.showCode(offer, code);
        }

        return view;
    }

    /**
     * Runs on a background thread; UI calls are posted to the UI thread.
     */
    private void fetchCode() {
        ApiRequest request = new ApiRequest("fetch_perk_code");
        // The offer's id and piid identify which code to fetch.
        request.addParam("grpid", offer.getId());
        request.addParam("piid", offer.getPiid());

        // This runs off the UI thread, so showing progress is posted.
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                core.getCurrentSection().showProgress();
            }
        });
        JsonObject root = null;
        try {
            root = request.fetchResponse();
        } catch (Throwable err) {
            SypiLogger.logException(err);
        }

        // Stored before the UI post, so both the posted runnable and later createView calls see
        // the new value.
        code = JsonUtils.getString(root, "code");

        UiThread.post(new Runnable() {
            @Override
            public void run() {
                OfferCodeView view = viewRef.get();
                // The view may be gone by now; progress is hidden either way.
                if (view != null) {
                    view.showCode(offer, code);
                }
                core.getCurrentSection().hideProgress();
            }
        });
    }
}
