package com.sylatix.mp.checkout;

import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * Class used to encapsulate all the flags that can tune a request
 */
final class ConnectionConfig {
    /**
     * Used for both the connect and read timeouts; 0, the builder default, means no timeout for
     * HttpURLConnection.
     */
    int timeoutMillis;
    /**
     * The key is the request URL cut just after ".com", as HttpClient builds it.
     */
    Map<String, Certificate> certificates;

    /**
     * Create a ConnectionConfig instance with the given supplied options
     *
     * @param builder The collection of options to initiate the config with
     */
    ConnectionConfig(Builder builder) {
        // The certificate map is shared with the builder, not copied.
        timeoutMillis = builder.timeoutMillis;
        certificates = builder.certificates;
    }

    /**
     * Builder class used to construct a {@link ConnectionConfig} with the desired set of flags
     */
    static final class Builder {
        int timeoutMillis;
        Map<String, Certificate> certificates = new HashMap<>();

        final Builder addCertificate(final String url, final Certificate certificate) {
            // Adding the same url again replaces the earlier certificate.
            this.certificates.put(url, certificate);
            return this;
        }
    }
}
