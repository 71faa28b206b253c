package com.sylatix.mp.checkout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Represents a request context. A request context is used to kick off a request dispatch.
 * To create a context, this class is used via its {@link #create(ConnectionConfig)} method
 */
class RequestContext {
    /**
     * Used as the log tag for messages from this class.
     */
    private static final String TAG = RequestContext.class.getSimpleName();

    ConnectionConfig config;

    /**
     * Create a new context initialised with the given configuration
     *
     * @param config The configuration to initialise the context with
     */
    private RequestContext(ConnectionConfig config) {
        this.config = config;
    }

    /**
     * Creates a new request context with the given configuration
     *
     * @param config The configuration for the context
     * @return The new request context
     */
    static RequestContext create(ConnectionConfig config) {
        return new RequestContext(config);
    }

    /**
     * Reads the status, body stream, headers and content type of the given connection
     *
     * @param urlConnection The connection to read the response from
     * @return The response of the connection
     * @throws IOException If the response cannot be read
     */
    static HttpResponse readResponse(HttpURLConnection urlConnection) throws IOException {
        // Statuses of 400 and above are read from the error stream, since getInputStream throws
        // for them; for example, a 404 body comes from getErrorStream.
        int statusCode = urlConnection.getResponseCode();
        InputStream bodyStream = (statusCode < 400) ?
                urlConnection.getInputStream() :
                urlConnection.getErrorStream();

        HttpResponse.Builder responseBuilder = new HttpResponse.Builder();
        // getContentLength gives -1 when the server sends no length.
        long contentLength = urlConnection.getContentLength();
        String statusMessage = urlConnection.getResponseMessage();
        Map<String, List<String>> headers = urlConnection.getHeaderFields();
        Map<String, String> headersMap = new HashMap<>();
        // Only the first value of each header name is kept. The null key, which HttpURLConnection
        // uses for the status line, is skipped, and so are headers with no values.
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (header.getKey() != null) {
                if (!header.getValue().isEmpty()) {
                    headersMap.put(header.getKey(),
                            header.getValue() == null ? "" : header.getValue().get(0));
                }

            }
        }

        String contentType = urlConnection.getContentType();
        // Build the response object
        responseBuilder.statusCode = statusCode;
        responseBuilder.body = bodyStream;
        responseBuilder.contentLength = contentLength;
        responseBuilder.statusMessage = statusMessage;
        responseBuilder.headers = new HashMap<>(headersMap);
        responseBuilder.contentType = contentType;

        return new HttpResponse(responseBuilder);
    }

    /**
     * Apply the given certificate to the given {@link HttpsURLConnection}
     * @param certificate The certificate to be applied
     * @param connection The connection that the certificate must be applied to
     */
    // if no certificates were supplied
    // an SSLContext is still created using the default keys and certificates
    static void applyCertificate(final Certificate certificate,
                                 final HttpsURLConnection connection) {
        // Create a KeyStore containing our trusted CAs
        try {
            // When a certificate is given, it becomes the only trusted entry, so servers that do
            // not chain to it fail the handshake. Without one, init with nulls uses the platform's
            // default trust managers.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            if (certificate != null) {
                String keyType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyType);
                // Loading with null creates an empty keystore so an entry can be added.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", certificate);

                // Create a TrustManager that trusts the CAs in our KeyStore
                String algorithm = "X509";
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
                tmf.init(keyStore);

                // Create an SSLContext that uses the TrustManager with our couple of CAs
                sslContext.init(null, tmf.getTrustManagers(), null);
            } else {
                sslContext.init(null, null, null);
            }
            // This line runs only when every step above succeeded.
            connection.setSSLSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()));

        } catch (Exception e) {
            // the connection keeps its default socket factory
        }
    }

}
