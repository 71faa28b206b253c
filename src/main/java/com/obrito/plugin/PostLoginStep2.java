package com.obrito.plugin;

/**
 * Post-login step that opens rewards when it finishes.
 */
public class PostLoginStep2 extends PostLoginStep {
    public PostLoginStep2(SynchronyCore session) {
        super(session);
    }

    @Override
    protected void finishStep() {
        session.getRewards().openRewards();
    }
}
