package com.sylatix.mp.checkout;

import android.util.Base64;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Runs each request on the dispatcher's executor and reports results, service errors and I/O
 * failures through the dispatcher.
 */
final class HttpClient {
    final CallbackDispatcher dispatcher;

    /**
     * Create a handler that can dispatch requests using the given dispatcher
     *
     * @param dispatcher The dispatcher to use by the handler
     */
    HttpClient(CallbackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Execute a request using the HttpUrlConnection class.
     * This function will run async using the executor of the dispatcher.
     *
     * @param context     The context to use for the request
     * @param requestData The request to execute
     * @param callback    The callback that will receive the response
     */
    final void execute(final RequestContext context,
                       final RequestData requestData,
                       final CheckoutCallback callback) {

        Runnable command = new Runnable() {
            @Override
            public final void run() {
                HttpURLConnection urlConnection = null;
                try {
                    // Execute the request synchronously.
                    urlConnection = (HttpURLConnection)
                            FirebasePerfUrlConnection.instrument(new URL(requestData.url).openConnection());
                    String method = requestData.method;
                    // Populate method
                    urlConnection.setRequestMethod(method);
                    // Populate timeout
                    urlConnection.setConnectTimeout(context.config.timeoutMillis);
                    // The same value limits both connecting and each read.
                    urlConnection.setReadTimeout(context.config.timeoutMillis);
                    // Populate configuration
                    urlConnection.setDoInput(true); // We always need an input...
                    // Redirects are not followed, so a 3xx status is delivered as a success with
                    // its own body.
                    urlConnection.setInstanceFollowRedirects(false);

                    String baseUrl;
                    // Apply necessary certificates
                    if (urlConnection instanceof HttpsURLConnection) {
                        baseUrl = requestData.url.substring(0, requestData.url.indexOf(".com") + 4);
                        // A null certificate still installs a new TLS context with default trust.
                        RequestContext.applyCertificate(
                                baseUrl != null ? context.config.certificates.get(baseUrl) : null,
                                (HttpsURLConnection) urlConnection);
                    }
                    // Populate headers
                    Map<String, String> headers = requestData.headers;
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        urlConnection.setRequestProperty(header.getKey(), header.getValue());
                    }

                    // Populate body if available
                    ByteBody body = requestData.body;
                    if (body != null) {
                        // Explicitly set the content length and type
                        urlConnection.setRequestProperty("Content-Length", String.valueOf(body.length));
                        urlConnection.setRequestProperty("Content-Type", body.contentType);
                        urlConnection.setDoOutput(true);
                    }

                    // Write data if available
                    if (body != null) {
                        final OutputStream out = urlConnection.getOutputStream();
                        if (out == null) {
                            throw new IllegalArgumentException("Output stream cannot be null");
                        }
                        out.write(body.bytes);
                        out.flush();
                        out.close();
                    }
                    // readResponse sends the request if it has not been sent yet, and picks the
                    // body stream by status.
                    HttpResponse httpResponse = RequestContext.readResponse(urlConnection);
                    InputStream inputStream = httpResponse.body;
                    String responseString;
                    ByteArrayOutputStream result = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length;
                    // The whole body is read into memory in 1024-byte chunks before it is decoded.
                    while ((length = inputStream.read(buffer)) != -1) {
                        result.write(buffer, 0, length);
                    }
                    inputStream.close();

                    // Binary types are returned as Base64 without line breaks; all other types are
                    // decoded as UTF-8.
                    if ("image/png".equalsIgnoreCase(httpResponse.contentType)){
                        responseString = Base64.encodeToString(result.toByteArray(), Base64.NO_WRAP);
                    } else if ("multipart/form-data".equalsIgnoreCase(httpResponse.contentType)) {
                        responseString = Base64.encodeToString(result.toByteArray(), Base64.NO_WRAP);
                    } else {
                        responseString = result.toString("UTF-8");
                    }
                    // Below 400 is success; 408 becomes error 103 with the body as its message;
                    // every other status goes to deliverServiceError.
                    if (httpResponse.statusCode < 400) {
                        dispatcher.deliverResponse(httpResponse.headers, responseString, callback);
                    } else if (httpResponse.statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                        dispatcher.postError(new MasterpassError(103, responseString), callback);
                    } else {
                        // Deliver as custom error
                        dispatcher.deliverServiceError(responseString, callback);
                    }

                } catch (IOException e) {
                    // On a malformed URL, an IOException is thrown
                    Log.e("HttpHandler", e.getLocalizedMessage(), e);

                    // Every IOException, including timeouts and malformed URLs, reaches the
                    // callback as error 104.
                    dispatcher.postError(new MasterpassError(104, "The request failed to complete"), callback);
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        };

        // Invoke the command on the executor
        dispatcher.executor.execute(command);
    }
}
