/*
 * Outcome carried by a Resource: success, error or still loading.
 */
package com.p97.mfp.data.repo

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
