package com.obrito.plugin;

import android.content.Context;

import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test device's security provider is already up to date (Play services there:
 * com.p97.mfp.ShadowGoogleApiAvailability).
 */
public final class PlayServicesShadows {

    private PlayServicesShadows() {
    }

    @Implements(ProviderInstaller.class)
    public static class Installer {
        @Implementation
        protected static void installIfNeeded(Context context) {
        }
    }
}
