package com.braletec.payments.sdk.util;

/**
 * Fixes for the SecureRandom seeding of Android 4.1 to 4.3 (API 16 to 18), applied before keys are generated.
 * The app runs on API 21 and above, where the platform's generator needs none of them.
 */
final class PRNGFixes {

    private PRNGFixes() {
    }

    static void apply() {
        // Nothing to fix from API 19 on.
    }
}
