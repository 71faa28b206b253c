package com.sylatix.mc.keystore;

/**
 * Where and how the device-level key pair is kept: key store name, alias, algorithm, purposes,
 * block and padding modes and whether using the key needs the user.
 */
public final class KeyStoreConfiguration {
    private final String algorithm;
    private final String keystore;
    private final String alias;
    private final int purpose;
    private final String blockMode;
    private final String paddingMode;
    private final boolean userAuthenticationRequired;

    KeyStoreConfiguration(KeyStoreConfigurationBuilder builder) {
        this.algorithm = builder.algorithm;
        this.keystore = builder.keystore;
        this.alias = builder.alias;
        this.purpose = builder.purpose;
        this.blockMode = builder.blockMode;
        this.paddingMode = builder.paddingMode;
        this.userAuthenticationRequired = builder.userAuthenticationRequired;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getKeystore() {
        return keystore;
    }

    public String getAlias() {
        return alias;
    }

    public int getPurpose() {
        return purpose;
    }

    public String getBlockMode() {
        return blockMode;
    }

    public String getPaddingMode() {
        return paddingMode;
    }

    public boolean isUserAuthenticationRequired() {
        return userAuthenticationRequired;
    }
}
