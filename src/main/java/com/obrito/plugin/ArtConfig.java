package com.obrito.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding art configuration.
 */
public final class ArtConfig {
    /**
     * Created eagerly with defaults on; getInstance always returns this same object.
     */
    private static ArtConfig instance = new ArtConfig(true);

    /**
     * @return A singleton instance of ArtConfig
     */
    public synchronized static ArtConfig getInstance() {
        return instance;
    }

    /**
     * Create a BannerItem for the given position.
     *
     * @param position The position where the banner will appear
     * @return A BannerItem for the position or null if the position has no art
     */
    public static BannerItem createBannerArt(String position, String label, boolean visible) {
        final String IMAGE_BASE_URL = "https://images.example/img/md5/";
        final BannerItem config = new BannerItem();
        if ( "apply_approval".equalsIgnoreCase(position) ) {
            config.setImageUrl(IMAGE_BASE_URL + "7e9743df01530415f4b1cd2250de345047592851540e874c91c2ad0d822e20d5");
        }
        else {
            return null;
        }
        return config;
    }

    private final boolean remoteEnabled;
    private final Dispatcher<String> cache;
    private final List<String> overrides;
    private final boolean useDefaults;

    /**
     * remoteEnabled is always false, whatever is passed; the argument only sets useDefaults.
     */
    private ArtConfig(boolean enabled) {
        remoteEnabled = false;
        cache = new Dispatcher<>(true);
        overrides = new ArrayList<>();
        useDefaults = enabled;
    }

    /**
     * Always false, so prefetching never runs.
     */
    public boolean isPrefetchEnabled() {
        return false;
    }
}
