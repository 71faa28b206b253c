/*
 * Downloads the banner list, attaches each banner's image record to it, and caches both the raw
 * response and a map of banners grouped by position name under one lock. fetchBanners runs the
 * download with a single-flight guard and then notifies session observers with BANNERS. The find
 * and list methods scan the cached response by position and label and need an image URL for a
 * match. showCardArt and showRandomBanner bind the chosen banner to an ImageView with a click
 * handler that records analytics and opens the banner's script. refreshProfile must run before the
 * card-art lookups, which read the label and account type from that profile.
 */
package com.obrito.plugin;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BannerManager
{
    private final SynchronyCore plugin;

    // fetch / cache state
    private final Object lock = new Object();
    /**
     * True while a download is in progress; it is read and written only under lock, so at most one
     * fetchBanners call loads at a time.
     */
    private boolean fetching = false;
    /**
     * Banners grouped by position name, each value a JSON array. Null means nothing is loaded yet
     * or the cache was cleared, which is what needsFetch tests. A failed download still stores an
     * empty object here, so it does not trigger a new fetch until clearBanners runs.
     */
    private JsonObject bannersByPosition;
    /**
     * The whole last response, whose banners array the lookups scan in order; its banner objects
     * are the same instances placed in bannersByPosition, grafted image included.
     */
    private JsonObject bannerResponse;
    /**
     * Assigned only by refreshProfile; findCardArt and findDigitalCardArt dereference it, so it
     * must be set first.
     */
    private AccountRepository profile;

    BannerManager(SynchronyCore plugin)
    {
        this.plugin = plugin;
    }

    void refreshProfile() {
        profile = plugin.getAccountRepository();
    }

    boolean needsFetch()
    {
        synchronized (lock)
        {
            // A fetch is needed only when nothing is cached and no download is running; after a
            // failed download the empty map keeps this false.
            return !fetching && null == bannersByPosition;
        }
    }

    void fetchBanners()
    {
        synchronized (lock)
        {
            // A second concurrent caller returns here without loading and without sending a
            // BANNERS event.
            if (fetching)
            {
                return;
            }

            fetching = true;
        }

        try
        {
            loadBanners();
        }
        finally
        {
            // This runs even if loadBanners throws, so the flag is always released and observers
            // always hear BANNERS after an attempted load.
            synchronized (lock)
            {
                fetching = false;
            }

            plugin.notifyObservers(SessionListener.SessionEvent.BANNERS);
        }
    }

    private void loadBanners()
    {
        SypiLogger.debug("", "Fetching Banners");
        SimpleApiRequest req = new SimpleApiRequest("banners");
        JsonObject response;

        try
        {
            response = req.fetch();
        }
        catch (ApiTransportException ex)
        {
            // The cache then ends up holding an empty map rather than staying null.
            SypiLogger.logException(ex);
            // provide an empty instance
            response = new JsonObject();
        }

        JsonObject indexedBanners = new JsonObject();
        JsonArray banners = JsonUtils.getArray(response, "banners");

        if (banners != null && banners.size() > 0)
        {
            JsonArray imgRecs = JsonUtils.getArray(response, "image_recs");
            if (imgRecs != null && imgRecs.size() > 0)
            {
                // Banners and image records are paired by index: banner i takes the "image" of
                // image_recs element i and is then appended under its position_name, with the
                // array created on first use. Nothing is indexed unless both arrays are non-empty.
                for (int i = 0, c = banners.size(); c > i; ++i)
                {
                    // graft in the image so it's self contained
                    JsonObject banner = (JsonObject) banners.get(i);
                    JsonObject imgRec = (JsonObject) imgRecs.get(i);
                    banner.add("image", imgRec.get("image"));
                    String position = JsonUtils.getString(banner, "position_name");
                    JsonArray positionBanners = JsonUtils.getArray(indexedBanners, position);
                    if (null == positionBanners)
                    {
                        positionBanners = new JsonArray();
                        indexedBanners.add(position, positionBanners);
                    }

                    // push in indexed banner
                    positionBanners.add(banner);
                }
            }
        }

        // Both fields are replaced together under the lock, so readers never see the map from one
        // response with the raw response of another.
        synchronized (lock)
        {
            bannersByPosition = indexedBanners;
            bannerResponse = response;
        }
    }

    void clearBanners()
    {
        synchronized (lock)
        {
            // Resetting to null makes needsFetch true again, and the lookups return null or an
            // empty list until the next load.
            bannersByPosition = null;
            bannerResponse = null;
        }
    }

    JsonObject getBannersByPosition()
    {
        // Returns the cached map object itself, or null, without taking lock.
        return bannersByPosition;
    }

    public BannerItem findBanner(String position, String label)
    {
        // A null or empty label yields null without searching; label-free lookups go through
        // findBannerMatching with ignoreLabel set.
        if (TextUtils.isEmpty(label))
        {
            return null;
        }

        return findBannerMatching(position, label, false);
    }

    BannerItem findBannerOrDefault(String position, String label)
    {
        if (TextUtils.isEmpty(label))
        {
            return null;
        }

        // The exact label is tried first; if no banner at the position has that label and an
        // image, the first banner at the position with any image is used.
        BannerItem item = findBannerMatching(position, label, false);

        if (null == item)
        {
            item = findBannerMatching(position, null, true);
        }

        return item;
    }

    public BannerItem findBannerMatching(String position, String label, boolean ignoreLabel)
    {
        BannerItem art;
        // When SynchronyCore.isInitialized() returns true, the lookup is handed to ArtConfig and
        // the cached response is not consulted.
        if (SynchronyCore.isInitialized())
        {
            return ArtConfig.createBannerArt(position, label, ignoreLabel);
        }

        JsonArray imgRecs;
        JsonArray banners;
        synchronized (lock)
        {
            // With no cached response or an empty position the result is null; only the two arrays
            // are read under the lock, and the scan runs outside it.
            if (null == bannerResponse
                    || TextUtils.isEmpty(position))
            {
                return null;
            }

            imgRecs = JsonUtils.getArray(bannerResponse, "image_recs");
            banners = JsonUtils.getArray(bannerResponse, "banners");
        }

        if (null == banners)
        {
            return null;
        }

        // Banners are scanned in response order and the first match wins. Position compares
        // case-insensitively, the label must also match case-insensitively unless ignoreLabel is
        // set, and a candidate without an image URL is skipped. For example, with two banners at
        // position "x" where the first has no image, the second is returned.
        for (JsonElement el : banners)
        {
            final JsonObject bannerJson = el.getAsJsonObject();
            String bannerPosition = "";
            // A missing position_name key or an explicit JSON null is treated as an empty position.
            if (bannerJson.has("position_name") && !bannerJson.get("position_name").isJsonNull())
            {
                bannerPosition = bannerJson.get("position_name").getAsString();
            }
            if (position.equalsIgnoreCase(bannerPosition))
            {
                art = new BannerItem(bannerJson, imgRecs);
                // With ignoreLabel true the label is never read, so a null label is allowed in
                // that mode.
                if (!ignoreLabel && !label.equalsIgnoreCase(art.getLabel()))
                {
                    continue;
                }

                if (!TextUtils.isEmpty(art.getImageUrl()))
                {
                    return art;
                }
            }
        }

        return null;
    }

    List<BannerItem> getBannersForPosition(String position)
    {
        List<BannerItem> banners = new ArrayList<>();
        JsonArray imgRecs;
        JsonArray bannerArr;

        synchronized (lock)
        {
            // Unlike findBannerMatching, this returns an empty list instead of null and keeps
            // banners that lack an image URL.
            if (null == bannerResponse
                    || TextUtils.isEmpty(position))
            {
                return banners;
            }

            imgRecs = JsonUtils.getArray(bannerResponse, "image_recs");
            bannerArr = JsonUtils.getArray(bannerResponse, "banners");
        }

        if (null == bannerArr)
        {
            return banners;
        }

        for (JsonElement el : bannerArr)
        {
            final JsonObject bannerJson = el.getAsJsonObject();
            if (position.equalsIgnoreCase(JsonUtils.getString(bannerJson, "position_name")))
            {
                banners.add(new BannerItem(bannerJson, imgRecs));
            }
        }

        return banners;
    }

    public BannerItem findDigitalCardArt()
    {
        // Uses the profile's card-art label, falling back to any digital_card_art banner with an
        // image; a null or empty label returns null before any fallback.
        return findBannerOrDefault("digital_card_art", profile.getCardArtLabel());
    }


    String getAccountCardArt(String cardLabel)
    {
        // A label match is tried first, then any account_page_card_art banner with an image; only
        // the URL is returned, or null.
        BannerItem art = findBanner("account_page_card_art", cardLabel);
        if (null == art)
        {
            art = findBannerMatching("account_page_card_art", null, true);
        }

        return art != null ? art.getImageUrl() : null;
    }

    public void showCardArt(final ImageView target)
    {
        final BannerItem item = findCardArt();

        // When no card art is found, the view is left untouched.
        if (null == item) return;

        // A click records a Banner analytics event with the position and id, then hands the
        // banner's script type and value to ScreenController.
        target.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsTracker.track("Banner", item.getPositionName(),
                        Integer.toString(item.getBannerId()));

                ScreenController.getInstance().showMessage(item.getScriptType(), item.getScriptValue());
            }
        });

        target.setContentDescription(item.getAccessibilityLabel());
        ImageLoader.loadImage(item.getImageUrl(), target);
    }

    public BannerItem findCardArt()
    {
        // first try for the <bank> or <lender> art
        BannerItem art = findBanner("account_page_card_art", profile.getCardArtLabel());
        // The fallback chain runs when no labelled art or no image URL was found. For a plcc
        // account it tries plcc_default then plcc_regular, and for a dual-card account
        // dualcard_default then dualcard_regular. Finally any account_page_card_art banner with an
        // image is used.
        if (null == art || TextUtils.isEmpty(art.getImageUrl()))
        {
            String accountType = profile.getAccountType();
            if ("plcc".equalsIgnoreCase(accountType))
            {
                // resort to the selected style.  This is a single param in the backend
                art = findBanner("account_page_card_art", "plcc_default");
                // no joy?  resort to the regular card image
                if (null == art)
                {
                    art = findBanner("account_page_card_art", "plcc_regular");
                }
            }
            else if (AccountSession.isDualCard(accountType))
            {
                // resort to the selected style.  This is a single param in the backend
                art = findBanner("account_page_card_art", "dualcard_default");
                // no joy?  resort to the regular card image
                if (null == art)
                {
                    art = findBanner("account_page_card_art", "dualcard_regular");
                }
            }
        }

        if (null == art)
        {
            art = findBannerMatching("account_page_card_art", null, true);
        }

        return art;
    }

    public void showRandomBanner(ImageView target, String position, String defaultPosition)
    {
        JsonArray positionBanners;
        synchronized (lock)
        {
            positionBanners = JsonUtils.getArray(bannersByPosition, position);
            // An absent or empty list for position falls back to defaultPosition; both reads use
            // the grouped map under lock.
            if (null == positionBanners || positionBanners.size() <= 0)
            {
                // not found, try the default
                positionBanners = JsonUtils.getArray(bannersByPosition, defaultPosition);
            }
        }

        // If neither position has banners, the view is left as it was.
        if (null == positionBanners || 0 >= positionBanners.size())
        {
            return;
        }

        // grab a banner, randomly
        Random rnd = new Random();
        // The pick is uniform among the position's banners, so repeated calls can show different
        // ones.
        JsonObject banner = (JsonObject) positionBanners.get(rnd.nextInt(positionBanners.size()));
        // The URL is the files host followed by "/img/md5/" and the image value grafted in by
        // loadBanners, e.g. image "abc" gives the host plus "/img/md5/abc".
        String url = SynchronyCore.filesHost("https://static.gpshopper.com") + "/img/md5/" + JsonUtils.getString(banner, "image");

        // set the alt text
        target.setContentDescription(JsonUtils.getString(banner, "label"));
        ImageLoader.loadImage(url, target);

        target.setOnClickListener(new BannerClickListener(banner));
    }

    /**
     * Click handler holding the raw banner JSON. On click it records a Banner event with
     * position_name and banner_id, then opens the script, passing "NA" and "" as the defaults for
     * script_type and script_value.
     */
    public static class BannerClickListener implements View.OnClickListener
    {
        final JsonObject banner;

        public BannerClickListener(JsonObject banner)
        {
            this.banner = banner;
        }

        @Override
        public void onClick(View v)
        {
            AnalyticsTracker.track("Banner",
                    JsonUtils.getString(banner, "position_name"),
                    JsonUtils.getString(banner, "banner_id"));

            ScreenController.getInstance().showMessage(
                    JsonUtils.getString(banner, "script_type", "NA"),
                    JsonUtils.getString(banner, "script_value", ""));
        }
    }
}
