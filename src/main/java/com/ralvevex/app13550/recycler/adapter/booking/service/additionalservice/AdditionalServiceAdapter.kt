/*
 * Shows additional services, each with a selected flag the user can toggle, and reports every
 * toggle to the caller. setAdditionalServices replaces the data and resets all flags to false, and
 * unSelectAll clears every flag without changing the list. selectedItems is kept the same length
 * as additionalServices, so one position indexes both. View holders come from the menu
 * controller's booking template.
 */
package com.ralvevex.app13550.recycler.adapter.booking.service.additionalservice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.AdditionalService
import com.ralvevex.app13550.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder

class AdditionalServiceAdapter(private val menuController: MenuController,
                               private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit)
    : RecyclerView.Adapter<BaseAdditionalServiceViewHolder>() {

    private val additionalServices = mutableListOf<AdditionalService>()
    /**
     * Holds one flag per service at the same index; it is rebuilt whenever the services list is
     * replaced.
     */
    private val selectedItems = mutableListOf<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdditionalServiceViewHolder {
        return menuController.bookingTemplate.getAdditionalServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseAdditionalServiceViewHolder, position: Int) {
        holder.bind(additionalServices[position], selectedItems[position])
        // The handler uses the position it was bound with. It flips that flag, rebinds the row,
        // then passes the service id and the new state to the listener.
        holder.itemView.setOnClickListener {
            selectedItems[position] = !selectedItems[position]
            notifyItemChanged(position)
            onAdditionalServiceItemClickListener.invoke(additionalServices[position].id, selectedItems[position])
        }
    }

    override fun getItemCount() = additionalServices.size

    fun setAdditionalServices(additionalServices: List<AdditionalService>) {
        this.additionalServices.clear()
        this.additionalServices.addAll(additionalServices)

        selectedItems.clear()
        this.additionalServices.forEach { _ -> selectedItems.add(false) }

        notifyDataSetChanged()
    }

    fun unSelectAll() {
        selectedItems.clear()
        this.additionalServices.forEach { _ -> selectedItems.add(false) }
        notifyDataSetChanged()
    }
}
