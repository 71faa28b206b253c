/*
 * Finishes login by refreshing rewards when the session has the feature and fetching
 * shop-with-points when rewards are enabled. It then opens the main screen unless the card is
 * retail Gen5.
 */
package com.obrito.plugin;

public class DefaultPostLoginStep extends PostLoginStep {

    public DefaultPostLoginStep(SynchronyCore session) {
        super(session);
    }

    @Override
    protected void finishStep() {
        if (session.hasFeature()) {
            session.getRewards().refresh();
        }
        if (session.getRewards().isEnabled()) {
            session.getRewards().fetchShopWithPoints();
        }

        if (session.isRetailCardGen5()) {
            return;
        }

        session.openMainScreen();
    }
}
