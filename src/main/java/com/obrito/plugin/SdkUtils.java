package com.obrito.plugin;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers for the SDK's plugins: the device profile request and notification ids.
 */
public final class SdkUtils {

    private static final AtomicInteger ids = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

    private SdkUtils() {
    }

    /** device_profile_save with the push token; send() queues it. */
    public static ProfileRequest createProfile(GpShopperSdk sdk, String pushToken) {
        ProfileRequest request = new ProfileRequest(sdk);
        request.addStringParam("push_token", pushToken);
        request.addStringParam("push_platform", "android");
        return request;
    }

    /** A new id for each posted notification. */
    public static int nextId() {
        return ids.incrementAndGet();
    }

    public static final class ProfileRequest extends BaseApiRequest<Object> {
        ProfileRequest(GpShopperSdk sdk) {
            super(sdk, "device_profile_save");
        }

        public ProfileRequest send() throws ApiTransportException {
            execute();
            return this;
        }
    }
}
