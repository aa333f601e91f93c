/*
 * Passes one day's schedule and a time formatter to the schedule row view found in the item
 * layout, which then renders the row itself.
 */
package com.ralvevex.app13550.recycler.holder.about

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.about.DailySchedule
import com.ralvevex.app13550.view.schedule.BaseScheduleRow
import org.joda.time.format.DateTimeFormatter

class ItemScheduleRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val scheduleRow: BaseScheduleRow = itemView.findViewById(R.id.schedule_row)

    /**
     * Both values are set again on every bind, so a recycled holder never keeps the previous
     * item's schedule or format.
     */
    fun bind(dailySchedule: DailySchedule, formatter: DateTimeFormatter) {
        scheduleRow.setDailySchedule(dailySchedule)
        scheduleRow.setTimeFormatter(formatter)
    }
}
