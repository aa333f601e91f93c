package com.ralvevex.app13550.model.about

/**
 * An open period. start and end are times of day in milliseconds from midnight GMT, e.g. 32400000
 * for 09:00. An end before the start means the period runs past midnight.
 */
data class TimePeriod(
        val start: Long = 0,
        val end: Long = 0
)
