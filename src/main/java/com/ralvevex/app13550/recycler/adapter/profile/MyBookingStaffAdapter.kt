package com.ralvevex.app13550.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.appointment.AppointmentStaff
import com.ralvevex.app13550.recycler.holder.profile.MyBookingStaffViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

/**
 * The staff members of one appointment on the appointment info screen; the row layout comes from
 * the main template.
 */
class MyBookingStaffAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyBookingStaffViewHolder>() {

    private val staffs = ArrayList<AppointmentStaff>()

    /**
     * Replaces the whole list; null leaves it empty.
     */
    fun setModelList(modelList: List<AppointmentStaff>?) {
        staffs.clear()
        modelList?.let { staffs.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingStaffViewHolder {
        val view = parent.inflate(menuController.mainTemplate.getMyAppointmentInfoStaffItemLayoutId())
        return MyBookingStaffViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: MyBookingStaffViewHolder, position: Int) = holder.bindModel(staffs[position])

    override fun getItemCount(): Int = staffs.size
}
