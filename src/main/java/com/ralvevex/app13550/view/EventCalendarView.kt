/*
 * Calendar that reports every tapped date as selected: nowSelected is ignored and true is always
 * dispatched, so tapping an already selected date never reports a deselection.
 */
package com.ralvevex.app13550.view

import android.content.Context
import android.util.AttributeSet
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

class EventCalendarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : MaterialCalendarView(context, attrs) {

    override fun onDateClicked(date: CalendarDay, nowSelected: Boolean) {
        dispatchOnDateSelected(date, true)
    }
}
