/*
 * Date strip that inflates the blueberry date row and hands the controller to each holder. Binding
 * and the selected flag come from the base adapter, and this adapter sets no tap handler of its
 * own.
 */
package com.ralvevex.app13550.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13550.recycler.holder.booking.date.BlueberryBookingDateViewHolder

class BlueberryBookingDateAdapter(private val menuController: MenuController) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_date_blueberry, parent, false)
        return BlueberryBookingDateViewHolder(itemView, menuController)
    }
}
