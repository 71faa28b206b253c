/*
 * Gson deserializer that turns a JSON number of seconds into a QSRDate whose time holds
 * milliseconds, the inverse of QSRDateSerializer.
 */
package com.p97.mfp.data.repo

import android.util.Log
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.p97.mfp.network.qsr.QSRDate
import java.lang.reflect.Type

object QSRDateDeserializer : JsonDeserializer<QSRDate> {

    override fun deserialize(json: JsonElement, type: Type?, context: JsonDeserializationContext?): QSRDate {
        val date = QSRDate()
        try {
            // Converts seconds to milliseconds, so 1700 becomes 1700000; a non-numeric string
            // leaves the new QSRDate with its default time and is only logged.
            date.time = json.asJsonPrimitive.asLong * 1000
        } catch (e: NumberFormatException) {
            Log.d("javaClass", "Wrong format in mocked assets: ${e.message}")
        }
        return date
    }
}
