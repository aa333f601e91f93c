/*
 * Shows the services of an appointment as rows. setModelList fills the adapter's own list and
 * redraws everything. RecyclerView then reads the count, inflates each row from the template's
 * layout and binds the service at that position.
 */
package com.ralvevex.app13550.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.appointment.AppointmentService
import com.ralvevex.app13550.recycler.holder.profile.MyBookingServiceViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

/**
 * The services of one appointment on the appointment info screen; the row layout comes from the
 * main template.
 */
class MyBookingServiceAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyBookingServiceViewHolder>() {

    /**
     * Filled only by setModelList, so later changes to the caller's list show nothing until the
     * next call.
     */
    private val services = ArrayList<AppointmentService>()

    /**
     * Replaces the whole list.
     */
    fun setModelList(modelList: List<AppointmentService>?) {
        services.clear()
        modelList?.let { services.addAll(it) }
        // Redraws every row, since the new list may differ anywhere from the old one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingServiceViewHolder {
        val view = parent.inflate(menuController.mainTemplate.getMyAppointmentInfoServiceItemLayoutId())
        return MyBookingServiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyBookingServiceViewHolder, position: Int) = holder.bindModel(services[position])

    override fun getItemCount(): Int = services.size
}
