/*
 * Gets a PDF for PdfViewerFragment, from the app cache when the file is present and otherwise by
 * downloading it with the app-wide Fetch instance. The cache file is named by a hash of the URL,
 * so the same link always maps to the same file. attachView registers a listener on Fetch and
 * detachView removes it. getPdf must run between those two calls, because it uses the fetch field
 * that attachView sets.
 */
package com.p97.mfp.ui.fragments;

import android.content.Context;

import com.p97.mfp.Application;
import com.p97.mfp.FileUtils;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.util.List;

public class PdfViewerPresenter extends BasePresenter<PdfViewerView> {

    /**
     * Tags this presenter's downloads on the shared Fetch instance; the listener ignores
     * completion and error events for any download outside this group.
     */
    public static final int PDF_GROUP_ID = 123;
    private Fetch fetch;


    @Override
    public void attachView(PdfViewerView view) {
        super.attachView(view);
        fetch = Application.getInstance().getFetch();
        // The listener is registered only while a view is attached, which keeps the getMVPView
        // calls in its callbacks tied to an attached view.
        fetch.addListener(fetchListener);
    }

    @Override
    public void detachView() {
        super.detachView();
        fetch.removeListener(fetchListener);
    }

    public void getPdf(Context context, String link, String key) {
        // Hashing the link makes the name stable, so opening the same link a second time finds the
        // cached file and skips the network.
        String fileName = FileUtils.makeHash(link);
        File pdfFile = new File(context.getCacheDir(), fileName);
        if (pdfFile.exists()) {
            getMVPView().showPdf(pdfFile.getAbsolutePath());
        } else {
            Request request = new Request(link, pdfFile.getAbsolutePath());
            request.setPriority(Priority.HIGH);
            request.setNetworkType(NetworkType.ALL);
            // The key is sent only as a bearer token on the download request; a cached file is
            // shown without any key.
            request.addHeader("Authorization", "Bearer " + key);
            request.setGroupId(PDF_GROUP_ID);
            // This Func runs when the enqueue itself fails. Failures during the download arrive
            // through fetchListener.onError instead, and both paths show the same message and
            // close the screen.
            fetch.enqueue(request, null, new Func<com.tonyodev.fetch2.Error>() {
                @Override
                public void call(com.tonyodev.fetch2.Error error) {
                    getMVPView().showError(Application.getLocalizedString("common_connection_to_server_problem"));
                    getMVPView().close();
                }
            });
        }
    }

    /**
     * Only onError and onCompleted act, and both first filter by PDF_GROUP_ID; every other event
     * is ignored.
     */
    private FetchListener fetchListener = new FetchListener() {
        @Override
        public void onWaitingNetwork(Download download) {

        }

        @Override
        public void onStarted(Download download, List<? extends DownloadBlock> list, int i) {

        }

        @Override
        public void onResumed(Download download) {

        }

        @Override
        public void onRemoved(Download download) {

        }

        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {

        }

        @Override
        public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {

        }

        @Override
        public void onPaused(Download download) {

        }

        @Override
        public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
            if (download.getGroup() != PDF_GROUP_ID) {
                return;
            }
            getMVPView().showError(Application.getLocalizedString("common_connection_to_server_problem"));
            getMVPView().close();
        }

        @Override
        public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {

        }

        @Override
        public void onDeleted(Download download) {

        }

        @Override
        public void onCompleted(Download download) {
            if (download.getGroup() != PDF_GROUP_ID) {
                return;
            }
            // getFile() returns the path given in the Request, which is the cache file, so the
            // next getPdf for this link finds the file there.
            getMVPView().showPdf(download.getFile());
        }

        @Override
        public void onCancelled(Download download) {

        }

        @Override
        public void onAdded(Download download) {

        }
    };

}
