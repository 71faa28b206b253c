/*
 * Creates, reads and deletes one key pair per configuration, found by the configured key store
 * name and alias. Creation and deletion report failures as AuthenticationException carrying the
 * cause's message. A failed read returns null, the same as a missing pair.
 */
package com.sylatix.mc.keystore;

import android.security.keystore.KeyGenParameterSpec;

import com.sylatix.mc.dla.AuthenticationException;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

/**
 * Keeps the key pair in the configured key store (the platform "AndroidKeyStore").
 */
public class KeyStoreHelperImpl {

    public void createKeyPair(KeyStoreConfiguration configuration) {
        // An existing pair is kept: its owner deletes it first to have a new one.
        if (getKeyPair(configuration) != null) {
            return;
        }
        try {
            // The key store name also serves as the generator's provider. The spec takes the
            // alias, the purposes, one block mode, one padding and the user authentication flag.
            KeyPairGenerator generator = KeyPairGenerator.getInstance(configuration.getAlgorithm(), configuration.getKeystore());
            generator.initialize(new KeyGenParameterSpec.Builder(configuration.getAlias(), configuration.getPurpose())
                    .setBlockModes(configuration.getBlockMode())
                    .setEncryptionPaddings(configuration.getPaddingMode())
                    .setUserAuthenticationRequired(configuration.isUserAuthenticationRequired())
                    .build());
            // The returned pair is not kept, because generating with this provider stores it in
            // the key store under the alias, where getKeyPair finds it.
            generator.generateKeyPair();
        } catch (Exception e) {
            throw new AuthenticationException("KEY_GENERATION_FAILED", e.getMessage());
        }
    }

    public KeyPair getKeyPair(KeyStoreConfiguration configuration) {
        try {
            KeyStore keyStore = KeyStore.getInstance(configuration.getKeystore());
            // A key store must be loaded before use; null passes no input stream.
            keyStore.load(null);
            Certificate certificate = keyStore.getCertificate(configuration.getAlias());
            if (certificate == null) {
                return null;
            }
            // The public key comes from the alias's certificate, and the private key is read with
            // no password.
            return new KeyPair(certificate.getPublicKey(), (PrivateKey) keyStore.getKey(configuration.getAlias(), null));
        } catch (Exception e) {
            return null;
        }
    }

    public void deleteKeyPair(KeyStoreConfiguration configuration) {
        try {
            KeyStore keyStore = KeyStore.getInstance(configuration.getKeystore());
            keyStore.load(null);
            keyStore.deleteEntry(configuration.getAlias());
        } catch (Exception e) {
            throw new AuthenticationException("KEY_DELETE_FAILED", e.getMessage());
        }
    }
}
