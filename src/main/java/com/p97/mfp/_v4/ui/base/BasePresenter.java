/*
 * Presenter base that tracks one attached view and the RxJava subscriptions made for it.
 * attachView and detachView bracket the view's life, and detaching also clears every disposable
 * added through addDisposable, so pending requests stop delivering to a view that is gone.
 * errorHandler is a shared Rx error consumer that turns HTTP, timeout, TLS and business errors
 * into localized text and shows it as a snackbar when the view is a BaseFragment with a
 * MainActivity host.
 */
package com.p97.mfp._v4.ui.base;

import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.p97.mfp.Application;
import com.p97.mfp.data.error.BaseBussinessError;
import com.p97.opensourcesdk.network.responses.BaseErrorResponse;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

public class BasePresenter<T extends MVPView> implements Presenter<T> {

    /**
     * clear disposes the current members but leaves the container usable, so a view attached again
     * can add new subscriptions.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The error mapper turns the error into a localized message and shows it on the hosting
     * screen.
     */
    protected final Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        public void accept(Throwable e) {
            if (e instanceof HttpException) {
                int statusCode = ((HttpException) e).code();
                try {
                    // If the error body is missing or is not JSON, the exception is swallowed and
                    // the generic message is used.
                    BaseErrorResponse resp = new Gson().fromJson(((HttpException) e).response().errorBody().string(), BaseErrorResponse.class);
                    // A 500 shows the generic message whatever the body holds; any other code uses
                    // the key from the body as a lookup into localized strings, e.g. a 404 whose
                    // body has key K shows the text stored for K.
                    if (statusCode == 500) {
                        e = new Throwable(Application.getLocalizedString("v4_error_label_something_wrong"));
                    } else {
                        // The original exception is kept as the cause; only the message changes.
                        e = new Throwable(Application.getLocalizedString(resp.key), e);
                    }
                } catch (Exception ignored) {
                    e = new Throwable(Application.getLocalizedString("v4_error_label_something_wrong"));
                }
            } else if (e instanceof SocketTimeoutException || e instanceof SSLException) {
                // Timeouts and TLS failures share one message.
                e = new Throwable(Application.getLocalizedString("error_label_timed_out"));
            } else if (e instanceof BaseBussinessError) {
                // Business errors carry a key rather than text, so the key is localized here;
                // hasBusinessError sends errors down this branch.
                e = new Throwable(Application.getLocalizedString(((BaseBussinessError) e).getKey()), e);
            }
            // Covers any error, mapped or not, whose text ended up null or empty, such as a plain
            // exception thrown without a message.
            if (TextUtils.isEmpty(e.getMessage())) {
                e = new Throwable(Application.getLocalizedString("v4_error_label_something_wrong"));
            }
            // The mapped message reaches the user through the hosting screen.
            if (mMvpView instanceof BaseFragment && ((BaseFragment) mMvpView).getMainActivity() != null) {
                ((BaseFragment) mMvpView).getMainActivity().showSnackbar(e.getMessage());
            }
        }
    };
    /**
     * Null when no view is attached; errorHandler reads it at call time, so errors that arrive
     * after detachView show nothing.
     */
    private T mMvpView;

    @Override
    public void attachView(T mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        mMvpView = null;
        compositeDisposable.clear();
    }

    /**
     * Stops pending work but keeps the view attached, unlike detachView.
     */
    public void cancelRequest() {
        compositeDisposable.clear();
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public T getMVPView() {
        return mMvpView;
    }

    /**
     * Throws MvpViewNotAttachedException when called before attachView or after detachView.
     */
    public void checkViewAttached() {
        if (!isViewAttached()) throw new MvpViewNotAttachedException();
    }

    public void addDisposable(Disposable d) {
        compositeDisposable.add(d);
    }

    /**
     * Returns true and passes the key through the given handler when the response carries a
     * non-empty key; a null response or an empty key returns false with no call. An exception from
     * the handler is printed and does not change the result.
     */
    protected boolean hasBusinessError(Consumer<Throwable> errorHandler, BaseErrorResponse errorResponse) {
        if (errorResponse != null && !TextUtils.isEmpty(errorResponse.key)) {
            try {
                errorHandler.accept(new BaseBussinessError(errorResponse.key));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void handlerResult(Parcelable result) {
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MVPView) before" + " requesting data to the Presenter");
        }
    }


}
