/*
 * Shows a working-hours period as "start - end". Both ends are millisecond instants printed in
 * UTC, and the formatter must be given through setTimeFormat before bind.
 */
package com.ralvevex.app13550.recycler.holder.about

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.about.TimePeriod
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class WorkingHoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val workHourView: TextView = itemView.findViewById(R.id.work_hour)
    private val timeFormatUtc: DateTimeFormatter = DateTimeFormat.forPattern("KK:mm a").withZoneUTC()
    /**
     * Because this is lateinit, calling bind before setTimeFormat throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var timeFormatterExplicit: DateTimeFormatter

    fun bind(timePeriod: TimePeriod) {
        val start = formatHour(timePeriod.start)
        val end = formatHour(timePeriod.end)

        workHourView.text = "$start - $end"
    }

    /**
     * withZoneUTC overrides the supplied formatter's zone, so 32400000 ms prints as nine o'clock
     * in the formatter's pattern whatever the device zone is.
     */
    private fun formatHour(hour: Long): String {
        return timeFormatterExplicit.withZoneUTC()
                .print(hour)
    }

    fun setTimeFormat(formatter: DateTimeFormatter) {
        timeFormatterExplicit = formatter
    }
}
