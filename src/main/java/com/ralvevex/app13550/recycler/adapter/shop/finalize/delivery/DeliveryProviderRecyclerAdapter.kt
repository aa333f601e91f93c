/*
 * Lists delivery providers and shows exactly one row as selected, using holders from the shop
 * template and the menu controller's currency. A tap redraws the old and new rows, reports the
 * provider to the listener, then records the new position. Position 0 counts as selected from the
 * start.
 */
package com.ralvevex.app13550.recycler.adapter.shop.finalize.delivery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13550.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder

class DeliveryProviderRecyclerAdapter(private val menuController: MenuController,
                                      private val onSelectProviderListener: (DeliveryProvider) -> Unit) : RecyclerView.Adapter<BaseDeliveryProviderViewHolder>() {

    /**
     * Because this starts at 0, the first provider looks selected before any tap, even though the
     * listener has not been called.
     */
    private var lastSelectedPosition = 0

    private val deliveryProviders: ArrayList<DeliveryProvider> = ArrayList()

    override fun onBindViewHolder(holder: BaseDeliveryProviderViewHolder, position: Int) {
        val item = deliveryProviders[position]
        holder.bind(item, menuController.currency, lastSelectedPosition == position)
        // The lambda captures the position at bind time. The notifyItemChanged calls rebind rows,
        // which refreshes it.
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BaseDeliveryProviderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return menuController.shopTemplate.getDeliveryProviderViewHolder(inflater, parent)
    }

    /**
     * A null list leaves the current providers as they are. A new list does not reset
     * lastSelectedPosition.
     */
    fun addAll(providers: ArrayList<DeliveryProvider>?) {
        providers?.let {
            deliveryProviders.clear()
            deliveryProviders.addAll(providers)
            notifyDataSetChanged()
        }
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        onSelectProviderListener(deliveryProviders[position])
        // Assigned after selectItem, because selectItem needs the old value to redraw the old row.
        // The rebinds run later and then read the new value.
        lastSelectedPosition = position
    }

    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
    }

    override fun getItemCount(): Int {
        return deliveryProviders.size
    }

}
