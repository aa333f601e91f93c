/*
 * Marks today's cell on a material calendar view with the given drawable as its background.
 * shouldDecorate matches each day against the current date, and decorate applies the icon to each
 * matched cell.
 */
package com.ralvevex.app13550.fragment.events.calendar

import android.graphics.drawable.Drawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import java.util.Date

class CircleCalendarDecorator(private val icon: Drawable) : DayViewDecorator {

    /**
     * Refreshed on every check, so the highlight follows the current date past midnight.
     */
    private var currentDay = CalendarDay.from(Date())

    override fun shouldDecorate(day: CalendarDay): Boolean {
        currentDay = CalendarDay.from(Date())
        // Compares calendar days, so only the cell for today's date matches.
        return day == currentDay
    }

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(icon)
    }
}
