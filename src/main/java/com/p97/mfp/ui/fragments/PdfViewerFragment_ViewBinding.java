/*
 * Binds PdfViewerFragment's three view fields from the fragment's root view and clears them again
 * on unbind. The constructor looks up each view by id and checks its type, failing if a view is
 * absent. unbind may run only once per binding.
 */
package com.p97.mfp.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class PdfViewerFragment_ViewBinding implements Unbinder {
  private PdfViewerFragment target;

  public PdfViewerFragment_ViewBinding(PdfViewerFragment target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'loadingIndicator'", LoadingIndicator.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PdfViewerFragment target = this.target;
    // A second unbind throws. target is cleared before the fields, so the binding no longer
    // references the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.loadingIndicator = null;
    target.toolbar = null;
  }
}
