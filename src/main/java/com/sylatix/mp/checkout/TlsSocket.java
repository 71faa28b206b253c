/*
 * Wraps an SSLSocket so that any call to set enabled protocols enables TLSv1.1 and TLSv1.2
 * instead, whatever array is passed.
 */
package com.sylatix.mp.checkout;

import javax.net.ssl.SSLSocket;

final class TlsSocket extends DelegatingSSLSocket {

    TlsSocket(final SSLSocket delegate) {
        super(delegate);
    }

    @Override
    public final void setEnabledProtocols(final String[] protocols) {
        super.setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
    }
}
