package com.sylatix.mp.checkout;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Delegates the implementation of {@link SSLSocketFactory} and wraps every
 * {@link SSLSocket} it creates so that only TLSv1.1 and TLSv1.2 are enabled.
 */
final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * All socket creation and cipher suite queries go to this factory.
     */
    private final SSLSocketFactory delegate;

    /**
     * Wraps another {@link SSLSocketFactory} so it can configure the {@link SSLSocket}
     *
     * @param delegate wrapped delegate {@link SSLSocketFactory}
     */
    public TlsSocketFactory(final SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * If the {code socket} instance is {@link SSLSocket} then wrap it in a
     * {@link TlsSocket}, otherwise do nothing.
     *
     * @return the existing {code socket} for a non {@link SSLSocket} or a
     * wrapped version of it for the {@link SSLSocket}
     */
    private static Socket wrapSocket(final Socket socket) {

        final Socket wrappedSocket;
        // Non-SSL sockets are passed through unchanged.
        if (socket instanceof SSLSocket) {
            wrappedSocket = new TlsSocket((SSLSocket) socket);
            ((TlsSocket) wrappedSocket).setEnabledProtocols(((TlsSocket) wrappedSocket).getEnabledProtocols());
        } else
            wrappedSocket = socket;

        return wrappedSocket;
    }

    @Override
    public final Socket createSocket(final String host, final int port)
            throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(final String host, final int port,
                                     final InetAddress localAddress, final int localPort)
            throws IOException {
        return wrapSocket(delegate.createSocket(host, port, localAddress,
                localPort));
    }

    @Override
    public final Socket createSocket(final InetAddress host, final int port)
            throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(final InetAddress host, final int port,
                                     final InetAddress localAddress, final int localPort)
            throws IOException {
        return wrapSocket(delegate.createSocket(host, port, localAddress,
                localPort));
    }

    /**
     * Layered sockets over an existing connection are wrapped in the same way.
     */
    @Override
    public final Socket createSocket(Socket s, String host, int port,
                                     boolean autoClose) throws IOException {
        return wrapSocket(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

}
