/*
 * Binds a delivery provider's name and its shipping price into a list row, and lets subclasses
 * restyle the row for the selected or unselected state through two hooks. The hook runs first in
 * bind, before the provider is stored and the texts are set.
 */
package com.ralvevex.app13550.recycler.holder.shop.finalize

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.settings.Currency
import com.ralvevex.app13550.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13550.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app13550.util.formatPrice

open class BaseDeliveryProviderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

  private var deliveryProvider: DeliveryProvider? = null

  protected val deliveryNameTv = rootView.findViewById<TextView>(R.id.delivery_name)
  private val deliveryPriceTv = rootView.findViewById<TextView>(R.id.deliveryPriceTv)

  fun bind(provider: DeliveryProvider, currency: Currency, isSelected: Boolean) {
    with(itemView) {
      if (isSelected) selectItem() else unSelectItem()
    }
    deliveryProvider = provider
    deliveryNameTv.text = provider.name
    // The price is the provider's shipping price for the currency's id, formatted with that same
    // currency.
    deliveryPriceTv.text = formatPrice(currency, provider.shippingPrice(currency.id))
  }

  // Selection appearance hooks; no-op by default
  protected open fun selectItem() {
  }

  protected open fun unSelectItem() {
  }
}
