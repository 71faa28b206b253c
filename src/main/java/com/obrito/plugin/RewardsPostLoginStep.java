/*
 * Post-login step whose final action opens the session's rewards section.
 */
package com.obrito.plugin;

public class RewardsPostLoginStep extends PostLoginStep {
    public RewardsPostLoginStep(SynchronyCore session) {
        super(session);
    }

    @Override
    protected void finishStep() {
        session.getRewards().openRewards();
    }
}
