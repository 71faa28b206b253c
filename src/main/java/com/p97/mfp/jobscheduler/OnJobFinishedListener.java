package com.p97.mfp.jobscheduler;

/**
 * Callback for ending a background job.
 */
public interface OnJobFinishedListener {
    /**
     * Background job finished
     */
    void onJobFinished();

    /**
     * Background job failed
     */
    void onJobFailed();
}
