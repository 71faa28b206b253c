/*
 * Base for background operations: TaskRunner.execute sets params and callback before calling
 * execute on a worker, and subclasses report outcomes through callback.
 */
package com.sylatix.mp.checkout;

abstract class UseCase<Q extends UseCase.Params, P extends UseCase.Response> {

    UseCase.Callback<P> callback;
    Q params;

    abstract void execute(Q params);

    interface Params {
    }

    interface Callback<R> {
        void onFail(MasterpassError e);

        void onErrorResponse(ErrorResponse response);

        void onResponse(R response);
    }

    interface Response {
    }
}
