/*
 * Sends decline and paginated appointment requests to repositories reached through the menu
 * controller. Each call passes the presenter's coroutineContext along with success and error
 * callbacks, and those callbacks report back to the view. Between page requests, a cursor field
 * carries the last booking info id forward. A request that is not a further page clears the
 * cursor, so the repository receives null.
 */
package com.ralvevex.app13550.fragment.history.myappointmentlist

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel
import timber.log.Timber

class MyAppointmentListPresenter (private val view: MyAppointmentListContract.View,
                                  private val menuController: MenuController
) : MyAppointmentListContract.Presenter() {

    // Booking info id of the last loaded appointment, used as the pagination cursor
    private var lastId: Int? = null

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking")

        // The appointment is sent by its reference number. On success, the view gets back the same
        // model that was passed in, and any error goes straight to view::showErrorToast.
        menuController.bookingRepository.declineBooking(appointmentModel.referenceNumber, coroutineContext, {
            view.onAppointmentDeclined(appointmentModel)
        }, view::showErrorToast)
    }

    override fun requestMyAppointmentsPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyAppointmentsPaginationInfo")
        if (!isPagination) {
            // A reload, such as a first load or a refresh, must start over. Without this reset, it
            // would send the previous page's last id.
            lastId = null
        }
        menuController.myAccountRepository.getMyAppointmentPaginationInfo(lastId, coroutineContext, {
            val appointmentList = it.data
            // Only a non-empty page moves the cursor. After a null or empty page, the next page
            // request sends the same cursor again.
            if (!appointmentList.isNullOrEmpty()) {
                lastId = appointmentList.last().getBookingInfoId()
            }
            view.onAppointmentPaginationInfoRequestSuccess(it, isPagination)
            view.hideLoading()
        }, { errorId, errorMsg ->
            view.showErrorToast(errorId, errorMsg!!)
            view.hideLoading()
        })
    }
}
