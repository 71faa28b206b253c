package com.obrito.plugin;

/**
 * The callback interface to receive updates on the status of an API request.
 */

public interface SyfCallback<T> {

    /**
     * Indicates the request was successful.
     *
     * @param response the API request's response data
     */
    void onComplete (T response);

    /**
     * Indicates that an error has occurred while making an API request.
     *
     * @param e an exception that occurred
     */
    void onFailure (Throwable e);
}
