/*
 * Fills one booked-service row from an AppointmentService: the name with its duration, the
 * formatted price, the start day, and a time text derived from the start and end dates through
 * shared formatting helpers.
 */
package com.ralvevex.app13550.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.history.appointment.AppointmentService
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.getBookingConfirmServiceTime
import com.ralvevex.app13550.util.getWeekDate

class MyBookingServiceViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val serviceNameWithDuration: TextView = root.findViewById<TextView>(R.id.service_name_with_duration)
    private val servicePrice: TextView = root.findViewById<TextView>(R.id.service_price)
    private val serviceTimeDay: TextView = root.findViewById<TextView>(R.id.service_time_day)
    private val serviceTimeHour: TextView = root.findViewById<TextView>(R.id.service_time_hour)

    fun bindModel(model: AppointmentService) {
        val nameWithDurationTemplate = serviceNameWithDuration.resources.getString(R.string.MIN)
        // Joins the name, a comma, the raw duration number and the R.string.MIN text; for example,
        // name "Cut" with duration 30 gives "Cut, 30" followed directly by that text, with no
        // space added.
        serviceNameWithDuration.text = model.name + ", " + model.duration + nameWithDurationTemplate
        servicePrice.text = formatPrice(model.price.currency, model.price.value)
        serviceTimeDay.text = getWeekDate(model.startDate)
        serviceTimeHour.text = getBookingConfirmServiceTime(model.startDate, model.endDate)
    }
}
