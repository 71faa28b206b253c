/*
 * Presenter for the modal offer detail view, built from a loaded Offer or from just its id.
 * createView attaches itself to a new OfferDetailsView, then binds the offer or, with only an id,
 * refreshes the offers repository on the SDK executor, looks the offer up and binds it. User
 * actions record an analytics event, adding the sku when it is present, and then open the code
 * view, the product page, the dialer or map directions.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.obrito.plugin.model.Offer;

import java.lang.ref.WeakReference;
import java.util.Map;

public class OfferDetailPresenter implements ViewProvider<View> {
    private final SynchronyCore core;
    private final OffersRepository offerRepo;
    private WeakReference<OfferDetailsView> viewRef = new WeakReference<>(null);
    private Offer offer;
    /**
     * Kept in step with offer by the second constructor and setOffer; loadOffer uses it to look
     * the offer up.
     */
    private long offerId;

    public OfferDetailPresenter(SynchronyCore core, long offerId) {
        this.core = core;
        this.offerId = offerId;
        this.offerRepo = core.getOffersRepository();
    }

    public OfferDetailPresenter(SynchronyCore core, Offer offer) {
        this.core = core;
        this.offer = offer;
        this.offerId = offer.getId();
        this.offerRepo = core.getOffersRepository();
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public View createView(Context context) {
        OfferDetailsView view = new OfferDetailsView(context);
        // Detaching the previous view makes its listener stop calling into this presenter.
        OfferDetailsView oldView = viewRef.get();
        if (null != oldView) {
            oldView.setListener(null);
        }

        viewRef = new WeakReference(view);
        view.setListener(this);
        view.applyTheme(core);

        // Only an id is known, so the offer is loaded before binding.
        if (null == offer) {
            loadOffer();
        } else {
            bindView();
        }

        return view;
    }

    /**
     * Does not rebind the current view; the new offer is bound on the next createView.
     */
    void setOffer(Offer offer) {
        this.offerId = offer.getId();
        this.offer = offer;
    }

    /**
     * callPhone and openDirections assume the offer is loaded. openOfferCode and openProductUrl
     * return while it is null (the id matched no listed offer).
     */
    void openOfferCode() {
        if (null == offer) return;

        String sku = offer.getSku();
        if (TextUtils.isEmpty(sku)) {
            AnalyticsTracker.track("Offers", "Offer Detail View", offer.getName(), "See Offer Code");
        } else {
            AnalyticsTracker.track("Offers", "Offer Detail View", offer.getName(), sku, "See Offer Code");
        }

        OfferCodeViewFactory factory = new OfferCodeViewFactory(core, offer);
        core.getCurrentSection().showFor(FlowType.OFFERS, factory);
    }

    void openProductUrl() {
        if (null == offer) return;

        String url = offer.getProductUrl();
        // No product URL means nothing opens.
        if (TextUtils.isEmpty(url)) return;

        Map<String, Object> supData = offer.getSupplementalData();
        // product_url_external true opens the URL outside the app; otherwise it opens as an in-app
        // web page with an empty title.
        if (JsonUtils.getBoolean(supData, "product_url_external", false)) {
            PluginUtils.openUrl(offer.getProductUrl());
        } else {
            WebPageItem page = new WebPageItem("", url);
            core.getCurrentSection().showFor(FlowType.OFFERS, page);
        }
    }

    void callPhone(String phone, long id) {
        // The id is sent to analytics as text.
        String sid = String.valueOf(id);
        String sku = offer.getSku();
        if (TextUtils.isEmpty(sku)) {
            AnalyticsTracker.track("Offers", "Offer Detail View", offer.getName(), phone, sid);
        } else {
            AnalyticsTracker.track("Offers", "Offer Detail View", offer.getName(), sku, phone, sid);
        }

        PluginUtils.dialPhone(phone);
    }

    void openDirections(String lat, String lon, long id) {
        String sid = String.valueOf(id);
        String sku = offer.getSku();
        if (TextUtils.isEmpty(sku)) {
            AnalyticsTracker.track("Offers", "Offer Detail View", offer.getName(), "Get Directions", sid);
        } else {
            AnalyticsTracker.track("Offers", "Offer Detail View", offer.getName(), sku, "Get Directions", sid);
        }

        // Latitude and longitude are inserted into the maps query as given.
        PluginUtils.openUrl(String.format("http://maps.google.com/maps?daddr=%s, %s", lat, lon));
    }

    /**
     * Called on the UI thread from createView or on the executor from loadOffer; binding is always
     * posted, while the analytics call runs on the calling thread.
     */
    private void bindView() {
        final OfferDetailsView view = viewRef.get();
        // Returns without binding when the view is gone or the offer id matched no listed offer.
        if (null == view || null == offer) return;

        String sku = offer.getSku();
        if (TextUtils.isEmpty(sku)) {
            AnalyticsTracker.track("Offers", "Offer Detail View", offer.getName());
        } else {
            AnalyticsTracker.track("Offers", "Offer Detail View", offer.getName(), sku);
        }

        UiThread.post(new Runnable() {
            @Override
            public void run() {
                view.bindOffer(core, offer);
            }
        });
    }

    private void loadOffer() {
        core.getCurrentSection().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                // The refresh runs first so findOffer searches the latest list; offer is assigned
                // from the executor thread.
                offerRepo.refresh();
                offer = offerRepo.findOffer(offerId);
                bindView();
                // Progress is hidden whether or not an offer was found.
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        core.getCurrentSection().hideProgress();
                    }
                });
            }
        });
    }
}
