package com.pelvinex.checkout;

final class ProgressRunnable implements Runnable {

    /**
     * Constructor
     *
     * @param owner the chrome client that reports the progress.
     * @param progress the reported page load progress.
     */
    ProgressRunnable(MainChromeClient owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        if(progress < 100) {
            owner.owner.callback.onShowLoader();
        } else {
            owner.owner.callback.onHideLoader();
        }
    }

    /**
     * Progress
     */
    private int progress;

    /**
     * Owning instance.
     */
    private MainChromeClient owner;
}
