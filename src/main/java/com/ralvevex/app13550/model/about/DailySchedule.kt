package com.ralvevex.app13550.model.about

/**
 * Opening hours of one weekday. dayOfWeek runs from 0 for Sunday to 6 for Saturday; workTimes are
 * the open periods of that day.
 */
data class DailySchedule(
        val dayOfWeek: Int = 0,
        val workTimes: List<TimePeriod>? = null
)
