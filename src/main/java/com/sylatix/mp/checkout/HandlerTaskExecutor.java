/*
 * Runs use-case work on a thread pool and delivers each outcome by posting it to a Handler, so
 * callbacks execute on the Handler's Looper thread rather than on the worker that produced them.
 */
package com.sylatix.mp.checkout;

import android.os.Handler;

import java.util.concurrent.ThreadPoolExecutor;

final class HandlerTaskExecutor implements TaskExecutor {

    private Handler handler;
    private ThreadPoolExecutor executor;

    HandlerTaskExecutor(final ThreadPoolExecutor executor, final Handler handler) {
        this.executor = executor;
        this.handler = handler;
    }

    @Override
    public final  <V extends UseCase.Response> void deliverFail(final MasterpassError e, final UseCase.Callback<V> callback) {
        // Posting means the callback runs later from the Handler's message queue, never inline,
        // even when called on the Handler's own thread.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                callback.onFail(e);
            }
        });
    }

    @Override
    public final <V extends UseCase.Response> void deliverErrorResponse(final ErrorResponse response, final UseCase.Callback<V> callback) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                callback.onErrorResponse(response);
            }
        });
    }

    @Override
    public final <V extends UseCase.Response> void deliverResult(final V result, final UseCase.Callback<V> callback) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                callback.onResponse(result);
            }
        });
    }

    @Override
    public final void execute(Runnable runnable) {
        // Work goes to the pool unchanged; when the pool and its queue are full,
        // ThreadPoolExecutor rejects it by its configured policy.
        executor.execute(runnable);
    }
}
