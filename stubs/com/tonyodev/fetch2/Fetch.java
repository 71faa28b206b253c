/*
 * Stand-in for Fetch2 (com.tonyodev.fetch2, not served): a download queue. Requests are fetched with
 * HttpURLConnection on a pool of concurrentLimit threads into their file; listeners hear
 * added/queued/started/progress/completed or error on the main thread.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public interface Fetch {

    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    Fetch removeAll();

    final class Impl implements Fetch {

        private static Impl defaultInstance;

        private final ExecutorService executor;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
        private final List<Future<?>> running = Collections.synchronizedList(new ArrayList<>());

        private Impl(FetchConfiguration configuration) {
            executor = Executors.newFixedThreadPool(Math.max(1, configuration.concurrentLimit));
        }

        public static synchronized Fetch getInstance(FetchConfiguration configuration) {
            if (defaultInstance == null) defaultInstance = new Impl(configuration);
            return defaultInstance;
        }

        @Override
        public Fetch addListener(FetchListener listener) {
            listeners.add(listener);
            return this;
        }

        @Override
        public Fetch removeListener(FetchListener listener) {
            listeners.remove(listener);
            return this;
        }

        @Override
        public Fetch removeAll() {
            synchronized (running) {
                for (Future<?> f : running) f.cancel(true);
                running.clear();
            }
            return this;
        }

        @Override
        public Fetch enqueue(final Request request, final Func<Request> func, final Func<Error> func2) {
            final DownloadImpl download = new DownloadImpl(request);
            // Unlike Fetch2, which calls func2 when the request cannot be enqueued, this stub
            // never calls func2.
            if (func != null) main.post(() -> func.call(request));
            main.post(() -> {
                for (FetchListener l : listeners) l.onAdded(download);
                for (FetchListener l : listeners) l.onQueued(download, false);
            });
            running.add(executor.submit(() -> run(download)));
            return this;
        }

        private void run(final DownloadImpl download) {
            Request request = download.request;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    fail(download, code == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL, null);
                    return;
                }
                download.total = connection.getContentLengthLong();
                main.post(() -> {
                    // The block list is always empty and the block count fixed at 1 here, while
                    // Fetch2 passes the download's real blocks.
                    for (FetchListener l : listeners) l.onStarted(download, Collections.<DownloadBlock>emptyList(), 1);
                });
                File file = new File(request.getFile());
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        download.downloaded += n;
                    }
                }
                // Progress is reported once, after the whole body is written, with zero ETA and
                // speed; Fetch2 reports it repeatedly while the download runs.
                main.post(() -> {
                    for (FetchListener l : listeners) l.onProgress(download, 0, 0);
                    for (FetchListener l : listeners) l.onCompleted(download);
                });
            } catch (Exception e) {
                // Any exception, a lost connection included, maps to UNKNOWN here, while Fetch2
                // tells such cases apart, for example as CONNECTION_TIMED_OUT or
                // NO_NETWORK_CONNECTION.
                fail(download, Error.UNKNOWN, e);
            }
        }

        private void fail(final DownloadImpl download, final Error error, final Throwable t) {
            download.error = error;
            main.post(() -> {
                for (FetchListener l : listeners) l.onError(download, error, t);
            });
        }
    }

    final class DownloadImpl implements Download {
        final Request request;
        volatile long downloaded;
        volatile long total = -1;
        volatile Error error = Error.NONE;

        DownloadImpl(Request request) {
            this.request = request;
        }

        @Override public int getId() { return request.getId(); }
        @Override public String getUrl() { return request.getUrl(); }
        @Override public String getFile() { return request.getFile(); }
        @Override public int getGroup() { return request.getGroup(); }
        @Override public long getDownloaded() { return downloaded; }
        @Override public long getTotal() { return total; }
        @Override public Error getError() { return error; }
        @Override public Request getRequest() { return request; }
    }
}
