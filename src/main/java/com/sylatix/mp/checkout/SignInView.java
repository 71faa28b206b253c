/*
 * Sign-in view contract combining generic view callbacks with legal document display.
 */
package com.sylatix.mp.checkout;

interface SignInView<T> extends ViewCallbacks<T>, LegalDocsView {
}
