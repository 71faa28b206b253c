/*
 * Process-wide runner that submits use cases to a shared pool. execute stores the params and a
 * CallbackWrapper on the use case, then runs it on a worker, so the use case object holds one
 * call's state at a time.
 */
package com.sylatix.mp.checkout;

import android.os.Handler;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class TaskRunner {

    private static TaskRunner instance;
    final TaskExecutor executor;

    private TaskRunner(final TaskExecutor executor) {
        this.executor = executor;
    }

    static TaskRunner getInstance() {
        if (instance == null) {
            synchronized (TaskRunner.class) {
                if (instance == null) {
                    // Two core threads, up to four, and a queue of two: two tasks run, two wait,
                    // two more start extra threads, and with the default abort policy a seventh
                    // pending task is rejected.
                    final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(2));
                    // new Handler() binds to the calling thread's Looper, so the first getInstance
                    // call decides where every callback is delivered.
                    instance = new TaskRunner(new HandlerTaskExecutor(threadPoolExecutor, new Handler()));
                }
            }
        }
        return instance;
    }

    final <T extends UseCase.Params, R extends UseCase.Response> void execute(final UseCase<T, R> useCase, final T params, final UseCase.Callback<R> callback) {
        useCase.params = params;

        useCase.callback = new CallbackWrapper<>(callback, this);

        executor.execute(new Runnable() {
            @Override
            public final void run() {
                useCase.execute(useCase.params);
            }
        });
    }
}
