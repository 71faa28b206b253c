/*
 * Shows a PDF fetched from a URL with an access key. initView shows the loading indicator and asks
 * PdfViewerPresenter for the file. The presenter calls back showPdf with a local path, or calls
 * showError and then close on failure. showPdf renders the file with vertical scrolling from page
 * 0 and hides the indicator; a rendering error shows a toast and pops the back stack.
 */
package com.p97.mfp.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;

import java.io.File;

public class PdfViewerFragment extends PresenterFragment<PdfViewerPresenter> implements PdfViewerView {

    public static final String TAG = PdfViewerFragment.class.getName();
    private String url;
    private String key;

    @BindView(R.id.pdf_view)
    PDFView pdfView;

    @BindView(R.id.progressbar)
    LoadingIndicator loadingIndicator;

    /**
     * This toolbar id comes from a different R class than the other two views, so the pdf_fragment
     * layout must include a view carrying that id.
     */
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;


    /**
     * url and key are also kept in arguments, so they survive if the system recreates
     * the fragment.
     */
    public static PdfViewerFragment newInstance(String url, String key) {
        PdfViewerFragment fragment = new PdfViewerFragment();
        fragment.url = url;
        fragment.key = key;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected PdfViewerPresenter generatePresenter() {
        return new PdfViewerPresenter();
    }

    @Override
    protected void initView() {
        loadingIndicator.setVisibility(View.VISIBLE);
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the screen pops the fragment back stack, which has an effect only if
                // this fragment was added to the back stack.
                getFragmentManager().popBackStack();
            }
        });
        // getArguments() is non-null only when the fragment was created through newInstance;
        // constructing it directly would throw here.
        url = getArguments().getString("url");
        key = getArguments().getString("key");
        // When the file is already cached, the presenter answers with showPdf before this call
        // returns; otherwise the answer comes later from a download callback.
        getPresenter().getPdf(getContext(), url, key);
    }

    @Override
    public void showPdf(String path) {
        pdfView.fromFile(new File(path))
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        Toast.makeText(getContext(), t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        getFragmentManager().popBackStack();
                    }
                })
                .enableAnnotationRendering(false)
                .enableAntialiasing(true)
                .load();
        // The indicator is hidden right after load() returns, before the viewer reports any error
        // through onError.
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        // This only shows a toast; the presenter calls close separately when the screen should go
        // away.
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void close() {
        getFragmentManager().popBackStack();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pdf_fragment;
    }
}
