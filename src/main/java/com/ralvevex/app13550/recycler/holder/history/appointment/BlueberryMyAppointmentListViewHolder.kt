/*
 * Fills an appointment row with the booking date split into a day-month text and a time-week text.
 * AppointmentDeclineHelper then sets up the decline button for this style.
 */
package com.ralvevex.app13550.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13550.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app13550.util.getSpaceDayMonth
import com.ralvevex.app13550.util.getTimeWeek

class BlueberryMyAppointmentListViewHolder(root: View,
                                           menuController: MenuController
) : BaseMyAppointmentListViewHolder(root, menuController) {

    private var appointmentTime = root.findViewById<TextView>(R.id.booking_time_tv)

    override fun initContent(model: AppointmentModel, position: Int) {
        super.initContent(model, position)
        dateTv.text = model.getBookingDate().getSpaceDayMonth()
        appointmentTime.text = model.getBookingDate().getTimeWeek()

        // The helper receives this holder, whose base onClick posts the decline event.
        // super.initContent runs first so the model and position in that event are current.
        AppointmentDeclineHelper.initDeclineButtonBlueberry(appointmentBtn, model, this)
    }

}
