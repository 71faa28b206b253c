/*
 * Runs background work when the system starts the job: it loads the feature preferences, starts
 * endpoint, wallet-provider and feature loading through BackgroundJobUtils, and enqueues GPS work.
 * onStartJob returns true, so the job stays active until onJobFinished or onJobFailed posts the
 * saved parameters to a handler. The handler's callback ends the job without asking for a
 * reschedule.
 */
package com.p97.mfp.jobscheduler;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Message;

import com.p97.mfp.Application;
import com.p97.mfp.azure.AzureSessionManager;
import com.p97.mfp.preferences.AvailableFundingProviderPreferences_;
import com.p97.mfp.preferences.ChasePayPreferences_;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.services.JobGpsServiceIntent;

import io.reactivex.disposables.CompositeDisposable;

public class JobSchedulerService extends JobService implements OnJobFinishedListener {
    /**
     * Holds the parameters of the most recently started job; both completion callbacks report this
     * one.
     */
    private JobParameters jobParameters;
    /**
     * The handler uses the looper of the thread that builds the service, so jobFinished runs on
     * that thread.
     */
    private Handler mJobHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Passing false means the job is not rescheduled, whether the work finished or failed.
            jobFinished((JobParameters) msg.obj, false);
            return true;
        }
    });

    /**
     * Composite disposable
     */
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Preferences
     */
    protected FeaturePreferences_ mFeaturePreferences;

    protected AvailableFundingProviderPreferences_ mAvailableFundingProviderPreferences;

    protected ChasePayPreferences_ mChasePayPreferences;

    /***
     * Language
     */
    protected String languageId;
    protected AzureSessionManager azureSessionManager;

    public JobSchedulerService() {
        azureSessionManager = new AzureSessionManager(Application.getInstance());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        jobParameters = params;

        mFeaturePreferences = new FeaturePreferences_(this);
        // The same disposable container and this listener are passed to both loaders.
        BackgroundJobUtils.getEndpointsAndWalletProviders(compositeDisposable, this);
        BackgroundJobUtils.loadV5Features(compositeDisposable, this, mFeaturePreferences);
        JobGpsServiceIntent.enqueueWork(this);

        // Returning true tells the system that work continues after this method returns.
        return true;
    }

    @Override
    public void onJobFinished() {
        // The message's what value is not read by the handler callback.
        mJobHandler.sendMessage(Message.obtain(mJobHandler, 1, jobParameters));
    }

    @Override
    public void onJobFailed() {
        mJobHandler.sendMessage(Message.obtain(mJobHandler, 1, jobParameters));
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means the system does not reschedule a job it stops.
        return false;
    }
}
