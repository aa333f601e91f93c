package com.ralvevex.app13550.util

import android.content.Context
import android.text.format.DateUtils
import com.ralvevex.app13550.R
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Date and time texts shown in the app. The pattern names say how the parts are separated: "dot"
 * 15.03.2021, "space" 15 Mar 2021, and the default slash form 15/03/2021. Month and weekday names
 * follow the default locale at the time of formatting. Epoch-millisecond values are read in the
 * device's time zone.
 */
private const val DEFAULT_DATE_PATTERN = "dd/MM/yyyy"
private const val DEFAULT_DAY_MONTH_PATTERN = "dd/MM"
private const val DEFAULT_TIME_PATTERN = "HH:mm"
private const val DOT_DATE_PATTERN = "dd.MM.yyyy"
private const val SPACE_DATE_PATTERN = "dd MMM yyyy"
private const val SPACE_DAY_MONTH_PATTERN = "dd MMM"
private const val FULL_SPACE_DATE_TIME_PATTERN = "dd MMMM yyyy HH:mm"
private const val MONTH_DAY_PATTERN = "MMM dd"
private const val TIME_WEEK_PATTERN = "HH:mm, EEEE"
private const val WEEK_DATE_PATTERN = "EEEE, dd MMM"
private const val BOOKING_CONFIRM_SERVICE_DATE_PATTERN = "EEE, dd MMM yyyy"

private fun LocalDateTime.format(pattern: String): String =
    DateTimeFormat.forPattern(pattern).withLocale(Locale.getDefault()).print(this)

private fun Long.toLocalDateTime(): LocalDateTime = LocalDateTime(this)

/**
 * 15/03/2021
 */
fun LocalDateTime.getDefaultDate(): String = format(DEFAULT_DATE_PATTERN)

@JvmName("getDefaultDateOf")
fun getDefaultDate(date: LocalDateTime): String = date.getDefaultDate()

/**
 * The device locale's own medium date style, e.g. "Mar 15, 2021" in US English or "15 mars 2021" in
 * French.
 */
fun getDefaultDateWithDefaultLocale(date: LocalDateTime): String =
    DateTimeFormat.mediumDate().withLocale(Locale.getDefault()).print(date)

/**
 * 15/03
 */
fun getDefaultDayMonth(date: LocalDateTime): String = date.format(DEFAULT_DAY_MONTH_PATTERN)

/**
 * 24-hour time, e.g. 09:05.
 */
fun LocalDateTime.getDefaultTime(): String = format(DEFAULT_TIME_PATTERN)

fun Long.getDefaultTime(): String = toLocalDateTime().getDefaultTime()

@JvmName("getDefaultTimeOf")
fun getDefaultTime(date: LocalDateTime): String = date.getDefaultTime()

@JvmName("getDefaultTimeOf")
fun getDefaultTime(timeInMillis: Long): String = timeInMillis.getDefaultTime()

/**
 * 15.03.2021
 */
fun LocalDateTime.getDotDate(): String = format(DOT_DATE_PATTERN)

@JvmName("getDotDateOf")
fun getDotDate(date: LocalDateTime): String = date.getDotDate()

/**
 * 15 Mar 2021
 */
fun getSpaceDate(date: LocalDateTime): String = date.format(SPACE_DATE_PATTERN)

/**
 * 15 Mar
 */
fun LocalDateTime.getSpaceDayMonth(): String = format(SPACE_DAY_MONTH_PATTERN)

/**
 * 15 March 2021 09:05
 */
fun LocalDateTime.getFullSpaceDateTime(): String = format(FULL_SPACE_DATE_TIME_PATTERN)

fun Long.getFullSpaceDateTime(): String = toLocalDateTime().getFullSpaceDateTime()

/**
 * Mar 15
 */
fun getMonthDay(date: LocalDateTime): String = date.format(MONTH_DAY_PATTERN)

/**
 * 09:05, Monday
 */
fun LocalDateTime.getTimeWeek(): String = format(TIME_WEEK_PATTERN)

/**
 * Monday, 15 Mar
 */
fun getWeekDate(date: LocalDateTime): String = date.format(WEEK_DATE_PATTERN)

/**
 * Mon, 15 Mar 2021
 */
fun getBookingComfirmServiceDate(date: LocalDateTime): String = date.format(BOOKING_CONFIRM_SERVICE_DATE_PATTERN)

/**
 * The service's time span, e.g. "09:00 - 10:30".
 */
fun getBookingConfirmServiceTime(startDate: LocalDateTime, endDate: LocalDateTime): String =
    "${startDate.getDefaultTime()} - ${endDate.getDefaultTime()}"

/**
 * A duration in minutes followed by the MIN text, e.g. "90 min", the same form the appointment
 * screens use.
 */
fun Context.getBookingServiceDuration(durationMinutes: Int): String =
    "$durationMinutes${getString(R.string.MIN)}"

@JvmName("getBookingServiceDurationOf")
fun getBookingServiceDuration(context: Context, durationMinutes: Int): String =
    context.getBookingServiceDuration(durationMinutes)

/**
 * How long ago the time was, in the system's words, e.g. "5 minutes ago" or "Yesterday".
 */
fun getRelativeTime(time: LocalDateTime): CharSequence = getRelativeTime(time.toDate().time)

fun getRelativeTime(timeInMillis: Long): CharSequence =
    DateUtils.getRelativeTimeSpanString(timeInMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)

/**
 * The start of the calendar day the moment falls on, so messages of the same day share one key.
 */
fun getDate(timeInMillis: Long): Date = LocalDate(timeInMillis).toDate()

/**
 * Whole hours, rounded down: 5,400,000 ms gives 1.
 */
fun msToHours(milliseconds: Long): Long = TimeUnit.MILLISECONDS.toHours(milliseconds)
