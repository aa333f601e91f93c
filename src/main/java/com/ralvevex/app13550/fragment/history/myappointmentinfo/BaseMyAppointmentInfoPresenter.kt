/*
 * Presenter for the appointment-info screen. Each request is forwarded to a repository reached
 * through menuController, together with the inherited coroutineContext and two callbacks. Results
 * and failures therefore reach the view through those callbacks instead of being returned.
 */
package com.ralvevex.app13550.fragment.history.myappointmentinfo

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel
import timber.log.Timber

class BaseMyAppointmentInfoPresenter(private val view: BaseMyAppointmentInfoContract.View, private val menuController: MenuController) : BaseMyAppointmentInfoContract.Presenter() {

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking ${appointmentModel.referenceNumber}")
        // On success the view gets back the same appointmentModel that was declined, so it can
        // update that item; failures go to showErrorToast.
        menuController.bookingRepository.declineBooking(appointmentModel.referenceNumber, coroutineContext,
                { view.onAppointmentDeclined(appointmentModel) },
                view::showErrorToast)
    }

    override fun requestAppointmentInfo(appointmentId: Int) {
        Timber.d("requestAppointmentInfo$appointmentId")
        // The received appointment goes straight to onAppointmentReceived; errors share the same
        // toast path as declines.
        menuController.myAccountRepository.getMyAppointmentInfo(appointmentId, coroutineContext,
                view::onAppointmentReceived,
                view::showErrorToast)
    }
}
