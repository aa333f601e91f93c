/*
 * Defines the contract between an appointment list screen and its presenter: the view asks the
 * presenter for pages of the client's appointments or to decline a booking, and the presenter
 * replies through the view's page, decline and error callbacks.
 */
package com.ralvevex.app13550.fragment.history.myappointmentlist

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.BasePaginationListView
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel

interface MyAppointmentListContract {

    interface View : BasePaginationListView {
        fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean)
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyAppointmentsPaginationInfo(isPagination: Boolean)
        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }
}
