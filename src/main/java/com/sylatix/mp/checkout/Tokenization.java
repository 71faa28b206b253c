package com.sylatix.mp.checkout;

/**
 * Tokenization request of a checkout: the Base64 challenge and the crypto options.
 */
public final class Tokenization {

    private final String unpredictableNumber;
    private final CryptoOptions cryptoOptions;

    public Tokenization(String unpredictableNumber, CryptoOptions cryptoOptions) {
        this.unpredictableNumber = unpredictableNumber;
        this.cryptoOptions = cryptoOptions;
    }
}
