package com.ralvevex.app13550.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalDateTime
import org.joda.time.format.ISODateTimeFormat
import java.lang.reflect.Type

/**
 * Joda LocalDateTime as an ISO-8601 string. Written without a zone ("2021-03-15T09:05:00.000").
 * Read from any ISO date or date-time; a value carrying an offset or "Z" is moved to the device's
 * time zone, one without is taken as local time. A number is read as epoch milliseconds in the
 * device's time zone. JSON null gives null.
 */
class LocalDateTimeSerializer : JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {

    override fun serialize(src: LocalDateTime?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        if (src == null) JsonNull.INSTANCE else JsonPrimitive(src.toString())

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): LocalDateTime? {
        if (json == null || json.isJsonNull) {
            return null
        }
        if (json.isJsonPrimitive && json.asJsonPrimitive.isNumber) {
            return LocalDateTime(json.asLong)
        }
        val text = json.asString
        try {
            return ISODateTimeFormat.dateTimeParser().parseDateTime(text).toLocalDateTime()
        } catch (e: IllegalArgumentException) {
            throw JsonParseException("Not an ISO-8601 date-time: $text", e)
        }
    }
}
