/*
 * Enumerates five states: NO_AUTH, EMPTY, LOADING, ERROR and READY.
 */
package com.p97.mfp.data.repo

enum class State() {
    NO_AUTH,
    EMPTY,
    LOADING,
    ERROR,
    READY
}
