/*
 * Stand-in for the RSA side of the device's key store (see AndroidKeyStoreProvider): KeyPairGenerator "RSA" from a
 * KeyGenParameterSpec (alias and size) keeps the pair in this process's memory, the store hands it out as a private
 * key entry with a certificate of its public key, and the "AndroidKeyStoreBCWorkaround" provider (the platform's
 * provider of ciphers for key store keys) gives Cipher "RSA/ECB/PKCS1Padding", done by the JVM's own RSA.
 */
package androidkeystore;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public final class RsaKeys {

    static final Map<String, KeyPair> PAIRS = new ConcurrentHashMap<>();

    private RsaKeys() {
    }

    static KeyStore.Entry entry(String alias) {
        KeyPair pair = PAIRS.get(alias);
        return pair == null ? null : new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] {certificate(alias)});
    }

    static Key privateKey(String alias) {
        KeyPair pair = PAIRS.get(alias);
        return pair == null ? null : pair.getPrivate();
    }

    static Certificate certificate(String alias) {
        final KeyPair pair = PAIRS.get(alias);
        if (pair == null) {
            return null;
        }
        // This certificate encodes only the public key, not an X.509 structure, and both verify
        // methods accept any key. The Android key store instead hands out a real X.509 certificate
        // for a key pair, whose verify checks the signature.
        return new Certificate("X.509") {
            @Override
            public byte[] getEncoded() {
                return pair.getPublic().getEncoded();
            }

            @Override
            public void verify(PublicKey key) {
            }

            @Override
            public void verify(PublicKey key, String sigProvider) {
            }

            @Override
            public String toString() {
                return "key store certificate of " + alias;
            }

            @Override
            public PublicKey getPublicKey() {
                return pair.getPublic();
            }
        };
    }

    public static final class Generator extends KeyPairGeneratorSpi {

        private String alias;
        private int size = 2048;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is needed");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            AndroidKeyStoreProvider.Spec spec = AndroidKeyStoreProvider.Spec.read(params);
            alias = spec.alias;
            if (spec.keySize > 0) {
                size = spec.keySize;
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(size);
                // The private key is an ordinary software key whose encoded bytes can be read. A
                // private key from the Android key store instead gives null from getEncoded.
                KeyPair pair = generator.generateKeyPair();
                PAIRS.put(alias, pair);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The platform's "AndroidKeyStoreBCWorkaround" provider: ciphers for key store keys. */
    static final class CipherProvider extends Provider {
        CipherProvider() {
            super("AndroidKeyStoreBCWorkaround", "1.0", "ciphers for the key store stand-in's keys");
            put("Cipher.RSA/ECB/PKCS1Padding", RsaCipher.class.getName());
        }
    }

    public static final class RsaCipher extends CipherSpi {

        private final Cipher rsa;

        public RsaCipher() throws Exception {
            rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
        }

        @Override
        protected void engineSetMode(String mode) {
        }

        @Override
        protected void engineSetPadding(String padding) {
        }

        @Override
        protected int engineGetBlockSize() {
            return rsa.getBlockSize();
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return rsa.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return rsa.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return rsa.getParameters();
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            rsa.init(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            rsa.init(opmode, key, params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            rsa.init(opmode, key, params, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
            return rsa.update(input, inputOffset, inputLen);
        }

        @Override
        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException {
            return rsa.update(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
                throws IllegalBlockSizeException, BadPaddingException {
            return input == null ? rsa.doFinal() : rsa.doFinal(input, inputOffset, inputLen);
        }

        @Override
        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            // Cipher.doFinal(out, offset) (as CipherOutputStream.close calls it) passes no input.
            return input == null ? rsa.doFinal(output, outputOffset) : rsa.doFinal(input, inputOffset, inputLen, output, outputOffset);
        }
    }
}
