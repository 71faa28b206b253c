/*
 * Lazily creates one shared instance that sets up the authentication manager with an RSA key in
 * the Android Keystore under a fixed alias. The key is limited to encrypt and decrypt, ECB with
 * PKCS1 padding, and needs user authentication. createPublicKeyString asks the manager for a key
 * pair and returns the public key's encoding as Base64.
 */
package com.sylatix.mp.checkout;

import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.sylatix.mc.dla.AuthenticationManager;
import com.sylatix.mc.dla.AuthenticationManagerImpl;
import com.sylatix.mc.keystore.KeyStoreConfiguration;
import com.sylatix.mc.keystore.KeyStoreConfigurationBuilder;
import com.sylatix.mc.keystore.KeyStoreHelperImpl;

final class KeyStoreManager {

    private static KeyStoreManager instance;
    AuthenticationManager authManager;

    private KeyStoreManager() {
        this.authManager = AuthenticationManagerImpl.getInstance();

        final KeyStoreConfiguration configuration = buildKeyStoreConfiguration();
        final KeyStoreHelperImpl keyStoreHelper = new KeyStoreHelperImpl();

        authManager.init(configuration, null, keyStoreHelper);
    }

    static KeyStoreManager getInstance() {
        if (instance == null) {
            // The instance is built on the first call, and that is when the authentication manager
            // is initialized.
            instance = new KeyStoreManager();
        }

        return instance;
    }

    final String createPublicKeyString() {
        authManager.createKeyPair();

        // Base64.DEFAULT adds line breaks and a trailing newline, so the returned string is
        // multi-line.
        return new String(Base64.encode(authManager.getPublicKey().getEncoded(), Base64.DEFAULT));
    }

    static KeyStoreConfiguration buildKeyStoreConfiguration() {
        return (new KeyStoreConfigurationBuilder()).setAlgorithm(KeyProperties.KEY_ALGORITHM_RSA)
                .setKeystore("AndroidKeyStore")
                .setAlias("masterpass_mex")
                .setPurpose(KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockMode(KeyProperties.BLOCK_MODE_ECB)
                .setPaddingMode(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setUserAuthenticationRequired(true).build();
    }
}
