/*
 * Wraps a result with a status and an optional message. Each factory sets its own status, and only
 * error carries a message.
 */
package com.p97.mfp.data.repo

data class Resource<out T>(
    val status: Status?,
    val data: T?,
    val message: String?
) {
    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> error(msg: String, data: T?): Resource<T> {
            return Resource(Status.ERROR, data, msg)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
