package com.ralvevex.app13550.view.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13550.model.about.DailySchedule
import org.joda.time.format.DateTimeFormatter
import java.text.DateFormatSymbols

/**
 * One row of the opening-hours table: the day name on the start side and that day's work periods,
 * one per line, on the end side. The time formatter comes from the app config, so rows follow the
 * configured 12/24-hour format; times are epoch milliseconds of a time of day and are printed in
 * UTC, like WorkingHoursViewHolder does.
 */
open class BaseScheduleRow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    protected val dayTv: TextView = TextView(context)
    protected val hoursContainer: LinearLayout = LinearLayout(context)

    private var dailySchedule: DailySchedule? = null
    private var formatter: DateTimeFormatter? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(dayTv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        hoursContainer.orientation = VERTICAL
        hoursContainer.gravity = Gravity.END
        addView(hoursContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setDailySchedule(dailySchedule: DailySchedule) {
        this.dailySchedule = dailySchedule
        render()
    }

    fun setTimeFormatter(formatter: DateTimeFormatter) {
        this.formatter = formatter
        render()
    }

    private fun render() {
        val schedule = dailySchedule ?: return
        dayTv.text = dayName(schedule.dayOfWeek)
        hoursContainer.removeAllViews()
        val timeFormatter = formatter ?: return
        schedule.workTimes?.forEach { period ->
            val start = timeFormatter.withZoneUTC().print(period.start)
            val end = timeFormatter.withZoneUTC().print(period.end)
            hoursContainer.addView(TextView(context).apply {
                text = "$start - $end"
                gravity = Gravity.END
                setTextColor(dayTv.currentTextColor)
            })
        }
    }

    companion object {

        /**
         * dayOfWeek counts from 0 for Sunday (as ShopSchedule.isOpenNow compares it), while
         * DateFormatSymbols.weekdays is indexed by Calendar days, 1 for Sunday.
         */
        fun dayName(dayOfWeek: Int): String {
            val weekdays = DateFormatSymbols.getInstance().weekdays
            return weekdays.getOrNull(dayOfWeek + 1) ?: ""
        }
    }
}
