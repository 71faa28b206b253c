/*
 * Stores a fetched manifest on the shared StringResolver, resolves the merchant locale against it,
 * then fetches that locale's texts; an error changes nothing.
 */
package com.sylatix.mp.checkout;

final class TextManifestCallback implements ResultCallback<String> {
    final StringResolver resolver;

    TextManifestCallback(StringResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onError(MasterpassError error) {
        // the texts stay as they are when no manifest could be retrieved
    }

    @Override
    public void onSuccess(String manifest) {
        // Must run first, because resolveLocale and fetchText both read manifestJson.
        this.resolver.manifestJson = manifest;

        final String localeSelected = resolver.resolveLocale(StringResolver.toLanguageTag(resolver.session.merchantConfiguration.getLocale()));
        this.resolver.fetchText(localeSelected);
    }
}
