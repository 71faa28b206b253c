/*
 * Gson serializer that writes a QSRDate as whole seconds, matching what QSRDateDeserializer reads.
 */
package com.p97.mfp.data.repo

import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.p97.mfp.network.qsr.QSRDate
import java.lang.reflect.Type

object QSRDateSerializer : JsonSerializer<QSRDate> {

    override fun serialize(date: QSRDate, typeOfSrc: Type?, context: JsonSerializationContext?): JsonPrimitive {
        // Integer division drops sub-second precision, so a time of 1999 ms is written as 1.
        return JsonPrimitive(date.time / 1000)
    }
}
