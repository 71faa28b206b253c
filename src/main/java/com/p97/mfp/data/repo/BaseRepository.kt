/*
 * Turns backend request results into error text or Resource values. Both getApiErrorString
 * overloads return null on success and otherwise choose a message: the localized text for the
 * error key, else the partner message, else a generic network trouble text. callWithErrorHandling
 * runs a suspend call and wraps a successful result. It sends a failed result to
 * processErrorResponse and a thrown exception to processRequestFailure, and subclasses may
 * override both.
 */
package com.p97.mfp.data.repo

import android.text.TextUtils
import android.util.Log
import com.p97.mfp.Application
import com.p97.opensourcesdk.network.responses.RequestResult
import retrofit2.Response

open class BaseRepository {

    fun getApiErrorString(response: Response<out RequestResult<out Any>>): String? {
        val errorResponse = response.body()

        // An HTTP failure or an empty body gives the network trouble text without reading any
        // error fields.
        return if (!response.isSuccessful || errorResponse == null) {
            Application.getLocalizedString("common_network_trouble")
        } else {
            if (!errorResponse.success) {
                if (!errorResponse.error.key.isNullOrBlank()) {
                    Application.getLocalizedString(errorResponse.error.key)
                } else if (!errorResponse.error.partnerApiMessage.isNullOrBlank()) {
                    errorResponse.error.partnerApiMessage
                } else {
                    Application.getLocalizedString("common_network_trouble")
                }
            } else {
                null
            }
        }
    }

    fun getApiErrorString(body: RequestResult<out Any>): String? {
        return if (body.success) {
            null
        } else {
            if (!body.error.key.isNullOrBlank()) {
                Application.getLocalizedString(body.error.key)
            } else if (!body.error.partnerApiMessage.isNullOrBlank()) {
                body.error.partnerApiMessage
            } else {
                Application.getLocalizedString("common_network_trouble")
            }
        }

    }

    protected suspend fun <T> callWithErrorHandling(block: suspend () -> RequestResult<T>): Resource<T> {
        return try {
            val response = block()
            if (response.success) {
                Resource.success(response.response)
            } else {
                processErrorResponse(response)
            }
        } catch (e: Exception) {
            Log.e(BaseRepository::class.java.name, e.message.toString())
            processRequestFailure(e)
        }
    }

    /**
     * Uses the same order as getApiErrorString, but falls back to a different generic text and
     * returns no data.
     */
    protected open fun <T> processErrorResponse(errorResponse: RequestResult<T>): Resource<T> {
        if (!TextUtils.isEmpty(errorResponse.error.key)) {
            return Resource.error(Application.getLocalizedString(errorResponse.error.key), null)
        }

        if (errorResponse.error.partnerApiMessage.isNotEmpty()) {
            return Resource.error(errorResponse.error.partnerApiMessage, null)
        }
        return Resource.error(Application.getLocalizedString("v4_error_label_something_wrong"), null)
    }

    /**
     * The exception is not examined, so every failure maps to the same network trouble text.
     */
    protected open fun <T> processRequestFailure(exception: Exception): Resource<T> {
        return Resource.error(Application.getLocalizedString("common_network_trouble"), null)
    }
}
