/*
 * Stand-in for Fetch2's Download: the state of one enqueued request.
 */
package com.tonyodev.fetch2;

public interface Download {
    int getId();
    String getUrl();
    String getFile();
    int getGroup();
    long getDownloaded();
    long getTotal();
    Error getError();
    Request getRequest();
}
