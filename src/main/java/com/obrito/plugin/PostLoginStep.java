/*
 * Base for the final step of login. runPostLogin runs these steps in order on the SDK executor:
 * show progress, notify logout, run the subclass's finishStep, call the login flow's onRetry, then
 * reset and hide progress.
 */
package com.obrito.plugin;

public abstract class PostLoginStep {
    protected final SynchronyCore session;

    public PostLoginStep(SynchronyCore session) {
        this.session = session;
    }

    protected void runPostLogin() {
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                session.getCurrentSection().showProgress();
                session.notifyLogout();
                finishStep();
                session.getLoginFlow().onRetry();
                session.getCurrentSection().resetAndHideProgress();
            }
        });
    }

    protected abstract void finishStep();
}
