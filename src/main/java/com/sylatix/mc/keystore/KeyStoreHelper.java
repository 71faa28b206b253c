package com.sylatix.mc.keystore;

import java.security.KeyPair;

/**
 * Creates, reads and deletes the key pair a KeyStoreConfiguration names.
 */
public interface KeyStoreHelper {
    void createKeyPair(KeyStoreConfiguration configuration);

    KeyPair getKeyPair(KeyStoreConfiguration configuration);

    void deleteKeyPair(KeyStoreConfiguration configuration);
}
