/*
 * Mutable collector of key store settings. Its fields are package-visible so that
 * KeyStoreConfiguration's constructor reads them directly, and each setter returns the builder for
 * chaining.
 */
package com.sylatix.mc.keystore;

/**
 * Builds a KeyStoreConfiguration.
 */
public final class KeyStoreConfigurationBuilder {
    String algorithm;
    String keystore;
    String alias;
    /**
     * If never set, the purpose is 0 and userAuthenticationRequired is false. The purpose goes to
     * KeyGenParameterSpec.Builder as its bit flags of KeyProperties purposes, such as encrypt |
     * decrypt.
     */
    int purpose;
    String blockMode;
    String paddingMode;
    boolean userAuthenticationRequired;

    public KeyStoreConfigurationBuilder setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    public KeyStoreConfigurationBuilder setKeystore(String keystore) {
        this.keystore = keystore;
        return this;
    }

    public KeyStoreConfigurationBuilder setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public KeyStoreConfigurationBuilder setPurpose(int purpose) {
        this.purpose = purpose;
        return this;
    }

    public KeyStoreConfigurationBuilder setBlockMode(String blockMode) {
        this.blockMode = blockMode;
        return this;
    }

    public KeyStoreConfigurationBuilder setPaddingMode(String paddingMode) {
        this.paddingMode = paddingMode;
        return this;
    }

    public KeyStoreConfigurationBuilder setUserAuthenticationRequired(boolean userAuthenticationRequired) {
        this.userAuthenticationRequired = userAuthenticationRequired;
        return this;
    }

    /**
     * Each call gives a new configuration with the current values.
     */
    public KeyStoreConfiguration build() {
        return new KeyStoreConfiguration(this);
    }
}
