package com.pelvinex.checkout;

/** How a value is kept in the secure data store. */
enum BridgeFlag {
    DEFAULT, PRIMARY, SECONDARY, ENCRYPT, FINGERPRINT
}
