/*
 * Converts Joda LocalTime values to and from JSON text for Gson. Writing and reading are separate
 * and keep no state, so one instance can serve every LocalTime field of a registered Gson.
 */
package com.ralvevex.app13550.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalTime
import org.joda.time.format.ISODateTimeFormat
import java.lang.reflect.Type

/**
 * Joda LocalTime as an ISO-8601 time string: written as "09:05:00.000", read from "09:05",
 * "09:05:30" or with fractions. JSON null gives null.
 */
class LocalTimeSerializer : JsonSerializer<LocalTime>, JsonDeserializer<LocalTime> {

    override fun serialize(src: LocalTime?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        if (src == null) JsonNull.INSTANCE else JsonPrimitive(src.toString())

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): LocalTime? {
        if (json == null || json.isJsonNull) {
            return null
        }
        // Any non-null input reaches the parser as the element's string form, so a number such as
        // 905 is parsed as text rather than read as a count.
        val text = json.asString
        try {
            return ISODateTimeFormat.localTimeParser().parseLocalTime(text)
        } catch (e: IllegalArgumentException) {
            // The parser's IllegalArgumentException is wrapped so Gson reports a malformed time as
            // a JSON parse error and keeps the cause.
            throw JsonParseException("Not an ISO-8601 time: $text", e)
        }
    }
}
