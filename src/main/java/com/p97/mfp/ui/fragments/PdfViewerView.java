/*
 * Callbacks PdfViewerPresenter uses to show a local PDF path, report an error message, or close
 * the screen.
 */
package com.p97.mfp.ui.fragments;

import com.p97.mfp._v4.ui.base.MVPView;

interface PdfViewerView extends MVPView {
    void showPdf(String path);

    void showError(String message);

    void close();
}
