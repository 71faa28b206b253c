package com.sylatix.mc.dla;

import android.content.Context;

import com.sylatix.mc.keystore.KeyStoreConfiguration;
import com.sylatix.mc.keystore.KeyStoreHelperImpl;

import java.security.PublicKey;

/**
 * Device-level authentication: a key pair kept in the key store and fingerprint checks that
 * unlock it.
 */
public interface AuthenticationManager {
    void init(KeyStoreConfiguration configuration, FingerprintAuthenticationHandlerImpl handler, KeyStoreHelperImpl keyStoreHelper);

    void createKeyPair();

    PublicKey getPublicKey();

    void disableDeviceLevelAuthentication();

    void startAuth(Context context, AuthenticationManagerCallback callback, Object cryptoObject);

    void stopAuth();
}
