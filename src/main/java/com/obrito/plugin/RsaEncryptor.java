package com.obrito.plugin;

import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * Utility class for encrypting messages using RSA.
 */
public final class RsaEncryptor {

    /**
     * The cached instance may be an unavailable placeholder after a failed fetch; the next call
     * retries the download.
     */
    private static RsaEncryptor instance;
    private final Cipher decryptCipher;

    /**
     * Use this method to get an instance of this class.
     * <p>
     * This method will attempt to retrieve the appropriate certificate and create an RsaEncryptor for you to utilize.
     *
     */
    static synchronized RsaEncryptor getInstance() {
        // return cached copy - if available
        if (instance != null && instance.isAvailable()) {
            return instance;
        }

        // network access is not allowed on the main thread
        if (UiThread.isMainThread()) {
            // The certificate is fetched over the network, so callers must be on a background
            // thread.
            throw new NetworkOnMainThreadException();
        }

        // The placeholder is cached first, so any failure below still returns a non-null but
        // unavailable instance.
        instance = new RsaEncryptor();

        InputStream cerInputStream = null;
        Cipher encryptCipher;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(SynchronyCore.filesHost("https://static.cdn.example") + "/tipf.cer").openConnection());
            // 30 seconds, or 30000 ms. The same limit applies to both connect and read.
            final int timeOut = (int) TimeUnit.SECONDS.toMillis(30);
            urlConnection.setConnectTimeout(timeOut);
            urlConnection.setReadTimeout(timeOut);
            cerInputStream = urlConnection.getInputStream();

            final CertificateFactory factory = CertificateFactory.getInstance("X.509");
            final X509Certificate certificate = (X509Certificate) factory.generateCertificate(cerInputStream);
            final PublicKey publicKey = certificate.getPublicKey();
            encryptCipher = Cipher.getInstance("RSA");
            encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            Cipher decryptCipher = Cipher.getInstance("RSA");
            decryptCipher.init(Cipher.DECRYPT_MODE, publicKey);

            // be sure to cache newly created instance
            instance = new RsaEncryptor(encryptCipher, decryptCipher);
        } catch (Throwable t) {
            // Failures of any kind are logged and swallowed; callers detect them through
            // isAvailable.
            SypiLogger.logException(t);
        } finally {
            if (cerInputStream != null) {
                try {
                    cerInputStream.close();
                } catch (IOException ignored) {}
            }
        }
        return instance;
    }

    private final Cipher encryptCipher;

    /**
     * No-op constructor for internal use before initializing an instance of ourselves with actual properties.
     */
    RsaEncryptor() {
        //noinspection ConstantConditions
        decryptCipher = null;
        encryptCipher = null;
        isAvailable = false;
    }

    /**
     * Only this constructor marks the instance usable.
     */
    private RsaEncryptor(Cipher enc, Cipher dec) {
        encryptCipher = enc;
        decryptCipher = dec;
        isAvailable = true;
    }

    private final boolean isAvailable;

    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * Encrypts the given message and encodes the result as a Base64 string.
     * <p>
     *
     * @param message The message to be encrypted
     * @return The encoded string, or null if unavailable or the message is empty
     */
    public String encrypt(String message) throws BadPaddingException, IllegalBlockSizeException {
        if (!isAvailable || TextUtils.isEmpty(message)) {
            return null;
        }

        // A Cipher is stateful, so concurrent encrypt calls are serialised on it. The message must
        // fit in one RSA block, or doFinal throws.
        synchronized (encryptCipher) {
            byte[] utf8 = message.getBytes(BaseApiRequest.CHARSET);
            byte[] encrypted = encryptCipher.doFinal(utf8);
            return new String(Base64.encode(encrypted, Base64.DEFAULT), BaseApiRequest.CHARSET);
        }
    }

}
