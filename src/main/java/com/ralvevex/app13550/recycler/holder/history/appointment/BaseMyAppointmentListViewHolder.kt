/*
 * Binds one appointment row: the base holder stores the bound model and its adapter position,
 * shows the booking id and handles two kinds of click. A tap on the whole row opens the
 * appointment info screen through the menu controller's navigation. onClick posts a
 * DeclineAppointmentEvent on the default EventBus. Subclasses override initContent to fill the
 * date views after calling super.
 */
package com.ralvevex.app13550.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel

import org.greenrobot.eventbus.EventBus

abstract class BaseMyAppointmentListViewHolder(root: View,
                                               private val menuController: MenuController
) : RecyclerView.ViewHolder(root), View.OnClickListener {

    /**
     * The !! makes construction fail at once if the row layout lacks this id.
     */
    protected val dateTv: TextView = root.findViewById<TextView>(R.id.booking_date_tv)!!
    protected val appointmentBtn: TextView = root.findViewById<TextView>(R.id.appointment_status)!!

    private val bookingIdTv = root.findViewById<TextView>(R.id.booking_id_tv)

    /**
     * Only initContent sets this, so a click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appointment: AppointmentModel
    private var appointmentPosition: Int = 0

    init {
        root.setOnClickListener { _ ->
            menuController.navigationController.goAppointmentInfo(appointment.getBookingInfoId())
        }
    }

    fun bind(model: AppointmentModel, position: Int) {
        initContent(model, position)
    }

    protected open fun initContent(model: AppointmentModel, position: Int) {
        appointment = model
        appointmentPosition = position
        bookingIdTv.text = model.getBookingId().toString()
    }

    override fun onClick(v: View) {
        EventBus.getDefault().post(DeclineAppointmentEvent(appointment, appointmentPosition))
    }

}
