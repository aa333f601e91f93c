/*
 * Pairs a presenter that requests one appointment's details or declines its booking with a view
 * that declares callbacks for the resulting AppointmentModel or an error.
 */
package com.ralvevex.app13550.fragment.history.myappointmentinfo

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel

interface BaseMyAppointmentInfoContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestAppointmentInfo(appointmentId: Int)
        /**
         * Takes the whole model rather than an id, matching the model handed back through
         * onAppointmentDeclined.
         */
        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }

    interface View : OnDrawerOptionEnabled {
        fun onAppointmentReceived(response: AppointmentModel)
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)
        /**
         * Both arguments are nullable, so implementations must cope with a missing id, message, or
         * both.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }
}
