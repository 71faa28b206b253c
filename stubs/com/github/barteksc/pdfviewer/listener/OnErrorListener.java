/*
 * Stand-in for android-pdf-viewer's OnErrorListener (the viewer's pdfium renderer is native code for
 * Android ABIs only).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
