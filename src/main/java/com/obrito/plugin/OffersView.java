/*
 * Shows a list of offers in a RecyclerView, or a themed message when the list is empty. initViews
 * builds the list once, with a linear layout manager and a single OfferListAdapter. setPresenter
 * passes the click target to that adapter, applyTheme sets the empty-state text and color from
 * config, and setOffers swaps the data and toggles which of the two views is visible.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrito.plugin.model.Offer;

import java.util.List;

/**
 * List of Offers.
 *
 */
public class OffersView extends RelativeLayout {

    private RecyclerView offersList;
    private RecyclerView.LayoutManager layoutManager;
    private OfferListAdapter adapter;
    private TextView noOffersText;

    public OffersView(@SuppressWarnings("NullableProblems") Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_offers, this, true);
        offersList = findViewById(R.id.sypi_offers);
        noOffersText = findViewById(R.id.noOffersText);

        // Tells the RecyclerView that adapter content changes do not change its own size.
        offersList.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getContext());
        offersList.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not take part in nested scrolling with a
        // scrolling parent.
        offersList.setNestedScrollingEnabled(false);
        adapter = new OfferListAdapter(getContext());
        offersList.setAdapter(adapter);
    }

    void applyTheme(SynchronyCore session) {
        final SypiConfig config = session.getConfig();
        noOffersText.setText(config.getString("offer_getoffers_error_message", "NoOffers"));
        ColorHelper.applyFontColorKey(noOffersText, "font_color");
    }

    void setPresenter(OffersWidget offersWidget) {
        // Passing null detaches the adapter from any earlier presenter.
        adapter.setOffersListener(offersWidget);
    }

    /**
     * offers must be non-null. An empty list hides the RecyclerView and shows the no-offers text
     * in its place.
     */
    public void setOffers(List<Offer> offers) {
        int size = offers.size();
        adapter.setOffers(offers);
        offersList.setAdapter(adapter);
        if (size > 0) {
            noOffersText.setVisibility(GONE);
            offersList.setVisibility(VISIBLE);
        } else {
            offersList.setVisibility(GONE);
            noOffersText.setVisibility(VISIBLE);
        }
    }
}
