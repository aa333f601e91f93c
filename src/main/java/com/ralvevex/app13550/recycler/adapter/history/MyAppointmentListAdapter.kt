/*
 * Holds the appointment rows for a RecyclerView, with view holders made by the menu controller's
 * main template and bound to each model plus its position. The data changes only through
 * updateAppointments, which replaces or appends a page, and declineAppointment, which cancels one
 * entry in place. Each change is followed by the matching notify call.
 */
package com.ralvevex.app13550.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app13550.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder

class MyAppointmentListAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<BaseMyAppointmentListViewHolder>() {

    private val appointments = ArrayList<AppointmentModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyAppointmentListViewHolder = menuController.mainTemplate.createMyAppointmentListAdapterViewHolder(parent, menuController)

    override fun onBindViewHolder(holder: BaseMyAppointmentListViewHolder, position: Int) = holder.bind(appointments[position], position)

    override fun getItemCount(): Int = appointments.size

    fun updateAppointments(modelList: List<AppointmentModel>, isPagination: Boolean) {
        if (!isPagination) {
            appointments.clear()
            appointments.addAll(modelList)
            notifyDataSetChanged()
        } else {
            appointments.addAll(modelList)
            // The new page starts at the old size: 10 rows plus a page of 5 gives a size of 15, so
            // rows 10 to 14 are reported as inserted.
            notifyItemRangeInserted(appointments.size - modelList.size, modelList.size)
        }
    }

    fun declineAppointment(appointmentPosition: Int) {
        val size = appointments.size
        // Positions outside 0 until size, such as -1, are ignored instead of throwing.
        if (appointmentPosition >= 0 && size > appointmentPosition) {
            appointments[appointmentPosition].setStatusCancelled()
            notifyItemChanged(appointmentPosition)
        }
    }

}
