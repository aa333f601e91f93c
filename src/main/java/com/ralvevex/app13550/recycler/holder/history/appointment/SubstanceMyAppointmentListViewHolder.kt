/*
 * Binds an appointment row with a dot-style date in the shared date view, and
 * AppointmentDeclineHelper prepares the decline button.
 */
package com.ralvevex.app13550.recycler.holder.history.appointment

import android.view.View

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13550.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app13550.util.getDotDate

class SubstanceMyAppointmentListViewHolder(root: View,
                                           menuController: MenuController
) : BaseMyAppointmentListViewHolder(root, menuController) {

    override fun initContent(model: AppointmentModel, position: Int) {
        // Runs first so the base stores the model and position before the helper gets this holder.
        super.initContent(model, position)
        dateTv.text = model.getBookingDate().getDotDate()

        AppointmentDeclineHelper.initDeclineButtonSubstance(appointmentBtn, model, this)
    }

}
