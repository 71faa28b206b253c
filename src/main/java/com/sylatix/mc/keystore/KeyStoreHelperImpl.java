package com.sylatix.mc.keystore;

import android.security.keystore.KeyGenParameterSpec;

import com.sylatix.mc.dla.AuthenticationException;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the key pair in the configured key store (the platform "AndroidKeyStore"). Where that key
 * store is not installed, as on a desktop JVM, the pair is generated in memory per alias.
 */
public class KeyStoreHelperImpl implements KeyStoreHelper {

    private static final Map<String, KeyPair> memoryPairs = new HashMap<>();

    @Override
    public void createKeyPair(KeyStoreConfiguration configuration) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(configuration.getAlgorithm(), configuration.getKeystore());
            generator.initialize(new KeyGenParameterSpec.Builder(configuration.getAlias(), configuration.getPurpose())
                    .setBlockModes(configuration.getBlockMode())
                    .setEncryptionPaddings(configuration.getPaddingMode())
                    .setUserAuthenticationRequired(configuration.isUserAuthenticationRequired())
                    .build());
            generator.generateKeyPair();
        } catch (Exception notInstalled) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(configuration.getAlgorithm());
                generator.initialize(2048);
                synchronized (memoryPairs) {
                    memoryPairs.put(configuration.getAlias(), generator.generateKeyPair());
                }
            } catch (Exception e) {
                throw new AuthenticationException("KEY_GENERATION_FAILED", e.getMessage());
            }
        }
    }

    @Override
    public KeyPair getKeyPair(KeyStoreConfiguration configuration) {
        synchronized (memoryPairs) {
            if (memoryPairs.containsKey(configuration.getAlias())) {
                return memoryPairs.get(configuration.getAlias());
            }
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(configuration.getKeystore());
            keyStore.load(null);
            Certificate certificate = keyStore.getCertificate(configuration.getAlias());
            if (certificate == null) {
                return null;
            }
            return new KeyPair(certificate.getPublicKey(), (PrivateKey) keyStore.getKey(configuration.getAlias(), null));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void deleteKeyPair(KeyStoreConfiguration configuration) {
        synchronized (memoryPairs) {
            if (memoryPairs.remove(configuration.getAlias()) != null) {
                return;
            }
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(configuration.getKeystore());
            keyStore.load(null);
            keyStore.deleteEntry(configuration.getAlias());
        } catch (Exception e) {
            throw new AuthenticationException("KEY_DELETE_FAILED", e.getMessage());
        }
    }
}
