/*
 * Stand-in for the device's hardware-backed key store (the "AndroidKeyStore" JCA provider that Android installs in
 * every app process; the desktop JVM has none). Keys live in this process's memory only. Covers what the code asks
 * of it: KeyStore "AndroidKeyStore" (load, getEntry, deleteEntry) and KeyGenerator "AES" from a KeyGenParameterSpec
 * (alias and size); RSA key pairs and their cipher provider are RsaKeys. install() registers it, as the platform does
 * at process start.
 */
package androidkeystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class AndroidKeyStoreProvider extends Provider {

    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "in-memory stand-in for the device key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyPairGenerator.RSA", RsaKeys.Generator.class.getName());
    }

    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
            Security.addProvider(new RsaKeys.CipherProvider());
        }
    }

    /** Removes both providers install() registers and forgets every key and key pair they held; the next install() starts empty. */
    public static synchronized void uninstall() {
        Security.removeProvider("AndroidKeyStore");
        Security.removeProvider("AndroidKeyStoreBCWorkaround");
        KEYS.clear();
        RsaKeys.PAIRS.clear();
    }

    public static final class Store extends KeyStoreSpi {

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            SecretKey key = KEYS.get(alias);
            return key == null ? RsaKeys.entry(alias) : new KeyStore.SecretKeyEntry(key);
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.containsKey(alias) ? KEYS.get(alias) : RsaKeys.privateKey(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // Always gives null, unlike the Android key store, which returns the certificate chain
            // of a private key entry. Here an RSA pair's certificate is reachable only through
            // getCertificate or getEntry.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return RsaKeys.certificate(alias);
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return KEYS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
            RsaKeys.PAIRS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Lists only AES keys. The RSA pairs in RsaKeys are also left out of engineSize and
            // engineIsKeyEntry, while the Android key store lists and counts every alias.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias) || RsaKeys.PAIRS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Does nothing, whereas the Android key store throws UnsupportedOperationException because
         * it cannot be written to a stream.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        /**
         * Accepts any stream and password, whereas the Android key store throws
         * IllegalArgumentException for a non-null stream or password.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /** The alias and key size of a KeyGenParameterSpec, as both generators read it. */
    static final class Spec {

        final String alias;
        final int keySize;

        private Spec(String alias, int keySize) {
            this.alias = alias;
            this.keySize = keySize;
        }

        static Spec read(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
            // Read by name: the platform's KeyGenParameterSpec may come from another class loader than this provider.
            if (params == null || !params.getClass().getName().equals(KeyGenParameterSpec.class.getName())) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec expected");
            }
            try {
                return new Spec((String) params.getClass().getMethod("getKeystoreAlias").invoke(params),
                        (Integer) params.getClass().getMethod("getKeySize").invoke(params));
            } catch (ReflectiveOperationException e) {
                throw new InvalidAlgorithmParameterException(e);
            }
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {

        private String alias;
        private int size = 256;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            Spec spec = Spec.read(params);
            alias = spec.alias;
            if (spec.keySize > 0) {
                size = spec.keySize;
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                generator.init(size);
                SecretKey key = generator.generateKey();
                KEYS.put(alias, key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
