/*
 * Builds the web wallet URL from the session, merchant configuration and checkout request. A
 * selectedIndex of 0 gives the pairing endpoint with only user and checkout ids; any other index
 * gives the web-checkout endpoint, whose query carries cart, amount, merchant, shipping, 3DS and
 * locale values, then pairing parameters, then extension entries.
 */
package com.sylatix.mp.checkout;

import android.net.Uri;

import java.util.Map;

class WebWalletUrlBuilder {
    private final static String TAG = WebWalletUrlBuilder.class.getSimpleName();

    private WebWalletUrlBuilder() {
    }

    static String buildWebWalletUrl(CheckoutState session,
                                    MasterpassMerchantConfiguration config, MasterpassCheckoutRequest checkoutRequest) {

        final String environment = config.getEnvironment();
        final String masterpassUrl = SwitchManager.getMasterpassUrl(environment);
        final int selectedIndex = session.selectedIndex;
        String url;
        final Uri.Builder result = new Uri.Builder();
        // Only the exact value 0 picks pairing; negative or larger indexes all take the
        // web-checkout branch.
        if (selectedIndex == 0) {
            final String PAIRING_PATH = "/routing/v2/mobileapi/pairing";
            url = masterpassUrl + PAIRING_PATH;
            // The base URL is set as an already-encoded path, so it is not escaped again.
            result.encodedPath(url);
            result.appendQueryParameter("userId", checkoutRequest.getMerchantUserId());
            result.appendQueryParameter("checkoutId", checkoutRequest.getCheckoutId());
        } else {
            final String WEB_CHECKOUT_PATH = "/routing/v2/mobileapi/web-checkout";
            url = masterpassUrl + WEB_CHECKOUT_PATH;
            result.encodedPath(url);
            result.appendQueryParameter("allowedCardTypes",
                    CheckoutUtil.getAllowedCardlist(checkoutRequest));
            result.appendQueryParameter("cartId", checkoutRequest.getCartId());
            result.appendQueryParameter("currency", checkoutRequest.getAmount().getCurrencyCode());
            // The total is divided by 100: 1999 becomes "19.99" and 1500 becomes "15.0" through
            // Double.toString.
            result.appendQueryParameter("amount", Double.toString(checkoutRequest.getAmount().getTotal() / 100.0));
            result.appendQueryParameter("merchantName",
                    Analytics.getInstance().state.merchantConfiguration.getMerchantName());
            result.appendQueryParameter("merchantCountryCode",
                    Analytics.getInstance().state.merchantConfiguration.getMerchantCountryCode());
            // Holds the request's suppress flag, which is sent unchanged under the supress3ds key.
            final boolean is3dsEnabled = checkoutRequest.isSuppress3Ds();
            result.appendQueryParameter("supress3ds", String.valueOf(is3dsEnabled));
            result.appendQueryParameter("checkoutId", checkoutRequest.getCheckoutId());

            final boolean isShippingRequired = checkoutRequest.isShippingRequired();
            // Inverted: a request that needs shipping sends false, and one that does not sends
            // true.
            result.appendQueryParameter("suppressShippingAddress", "" + !isShippingRequired);

            // Locale.toString gives the underscore form, such as en_US, not a hyphenated language
            // tag.
            result.appendQueryParameter("locale", session.merchantConfiguration.getLocale().toString());

            // Request pairing when express pairing is enabled for both the wallet and the merchant
            if (session.selectedWallet.isEnabled(FeatureToggles.Feature.EXPRESS_PAIRING) &&
                    session.merchantConfiguration.isExpressCheckoutEnabled()) {

                // With express pairing on for both wallet and merchant, index 1 is forced, so
                // requestPairing and userId are always added.
                appendPairingParams(checkoutRequest, 1, result);
            } else {
                appendPairingParams(checkoutRequest, selectedIndex, result);
            }
            // Extension entries go last; each value passes through String.valueOf, and a key
            // repeating an earlier parameter is appended again.
            appendExtensionParams(checkoutRequest
                    .getExtensionPoint(), result);

        }
        return result.toString();
    }

    private static void appendPairingParams(final MasterpassCheckoutRequest request,
                                            final int selectedIndex,
                                            final Uri.Builder result) {
        // Index 1 adds requestPairing=true with the merchant user id; any index other than 0 or 1
        // adds nothing.
        switch (selectedIndex) {
            case 0:
                // for processed pairing
                result.appendQueryParameter("flow", "connect");
                break;
            case 1:
                // for un-processed web wallet
                result.appendQueryParameter("requestPairing", "true");
                result.appendQueryParameter("userId", request.getMerchantUserId());
                break;
            default:
        }
    }

    static private void appendExtensionParams(final Map<String, Object> extensions,
                                              final Uri.Builder result) {
        if (extensions != null && !extensions.isEmpty()) {
            for (Map.Entry<String, Object> entry : extensions.entrySet()) {
                result.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }
}
