package com.ralvevex.app13550.model.settings.appstyle

import com.google.gson.annotations.SerializedName
import org.joda.time.ReadablePartial
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * The clock the app shows times in. Gson matches the JSON values 12 and 24 to these constants.
 */
enum class TimeFormat(private val pattern: String) {
    @SerializedName("12")
    HOURS_12("hh:mm a"),
    @SerializedName("24")
    HOURS_24("HH:mm");

    val formatter: DateTimeFormatter
        get() = DateTimeFormat.forPattern(pattern)

    /**
     * Prints the time of day of a LocalTime or LocalDateTime, e.g. 14:05 as "02:05 PM" or "14:05".
     */
    fun format(time: ReadablePartial): String = formatter.print(time)
}
