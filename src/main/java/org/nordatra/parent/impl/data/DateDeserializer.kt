package org.nordatra.parent.impl.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads a Date stored either as epoch milliseconds or in Gson's default text form (US locale), so lists saved by
 * either form restore. Anything else reads as null.
 */
internal class DateDeserializer : JsonDeserializer<Date?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
        if (!json.isJsonPrimitive) return null
        val text = json.asString
        text.toLongOrNull()?.let { return Date(it) }
        return try {
            DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US).parse(text)
        } catch (e: java.text.ParseException) {
            null
        }
    }
}
