/*
 * Turns the wallet configuration answer into init state. On success it stores the countries, the
 * sign-in requirement and the global config on the shared Analytics state, refreshes feature
 * toggles, marks wallets loaded and asks whether init is complete; on error it reports init
 * failure.
 */
package com.sylatix.mp.checkout;

/**
 * Handles the wallet configuration response during init.
 */
final class WalletConfigCallback implements ResultCallback {
    final Analytics manager;

    WalletConfigCallback(Analytics analytics) {
        this.manager = analytics;
    }

    @Override
    public final void onError(MasterpassError error) {
        // Any failure here ends init with code 107.
        Analytics.notifyInitError(this.manager, 107,
                "We failed to retrieve eligible wallets. It is possible that you can retry initialization successfully.");
    }

    @Override
    public final void onSuccess(Object data) {
        ConfigResponse response = (ConfigResponse) data;
        // Responses arriving after init finished are ignored.
        if (!this.manager.initFinished) {
            // A null or empty countries list leaves the earlier availableWallets in place rather
            // than clearing it.
            if (response.countries != null && !response.countries.isEmpty()) {
                this.manager.state.availableWallets = response.countries;
            }

            this.manager.state.signInRequired = response.settings.isInitializePairingRequired();
            this.manager.state.globalConfig = response.globalConfig;
            Analytics.updateFeatureToggles(this.manager);
            // setWalletsLoaded runs before checkInitComplete, the same order the certificate
            // callback keeps with setCertReady.
            Analytics.setWalletsLoaded(this.manager);
            Analytics.checkInitComplete(this.manager);
        }
    }
}
