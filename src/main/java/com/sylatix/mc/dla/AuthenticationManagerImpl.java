/*
 * Process-wide singleton that needs its configuration and key store helper through init before any
 * key call. Creating, reading and deleting the key pair go to the helper under the configured
 * alias. Fingerprint checks go to the handler, which can be present without the rest.
 */
package com.sylatix.mc.dla;

import android.content.Context;

import com.sylatix.mc.keystore.KeyStoreConfiguration;
import com.sylatix.mc.keystore.KeyStoreHelperImpl;

import java.security.KeyPair;
import java.security.PublicKey;

/**
 * The one AuthenticationManager of the process.
 */
public final class AuthenticationManagerImpl implements AuthenticationManager {

    private static AuthenticationManagerImpl instance;

    private KeyStoreConfiguration configuration;
    private FingerprintAuthenticationHandlerImpl handler;
    private KeyStoreHelperImpl keyStoreHelper;

    private AuthenticationManagerImpl() {
    }

    /**
     * Creates the instance on first use; synchronized so that concurrent first calls share one
     * object.
     */
    public static synchronized AuthenticationManagerImpl getInstance() {
        if (instance == null) {
            instance = new AuthenticationManagerImpl();
        }
        return instance;
    }

    @Override
    public void init(KeyStoreConfiguration configuration, FingerprintAuthenticationHandlerImpl handler,
                     KeyStoreHelperImpl keyStoreHelper) {
        this.configuration = configuration;
        // A null handler keeps the handler from an earlier init. A null configuration or helper is
        // stored as given and makes the key methods throw NOT_INITIALIZED.
        if (handler != null) {
            this.handler = handler;
        }
        this.keyStoreHelper = keyStoreHelper;
    }

    private void checkInit() {
        if (configuration == null || keyStoreHelper == null) {
            throw new AuthenticationException("NOT_INITIALIZED", "AuthenticationManager is not initialized");
        }
    }

    @Override
    public void createKeyPair() {
        checkInit();
        keyStoreHelper.createKeyPair(configuration);
    }

    @Override
    public PublicKey getPublicKey() {
        checkInit();
        KeyPair keyPair = keyStoreHelper.getKeyPair(configuration);
        // getKeyPair returns null both when the alias is missing and when reading fails, so either
        // case surfaces here as KEY_NOT_FOUND.
        if (keyPair == null) {
            throw new AuthenticationException("KEY_NOT_FOUND", "No key pair under " + configuration.getAlias());
        }
        return keyPair.getPublic();
    }

    @Override
    public void disableDeviceLevelAuthentication() {
        checkInit();
        keyStoreHelper.deleteKeyPair(configuration);
    }

    @Override
    public void startAuth(Context context, AuthenticationManagerCallback callback, Object cryptoObject) {
        // Only the handler is checked, so fingerprint checks run even before the key store part is
        // initialized.
        if (handler == null) {
            throw new AuthenticationException("NO_HANDLER", "No fingerprint handler");
        }
        handler.startListening(context, callback, cryptoObject);
    }

    @Override
    public void stopAuth() {
        if (handler != null) {
            handler.stopListening();
        }
    }
}
