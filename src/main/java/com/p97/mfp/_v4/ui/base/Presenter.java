package com.p97.mfp._v4.ui.base;

/**
 * Base interface that any class that wants to act as a presenter in the MVP (Model View
 * Presenter) pattern must implement.
 */
public interface Presenter<V extends MVPView> {

    /**
     * Called when the view is ready; calls through the presenter rely on this first.
     */
    void attachView(V mvpView);

    void detachView();
}
