/*
 * Shows selection state by putting a violet selected or unselected icon to the left of the name
 * text, with the top, right and bottom drawables cleared.
 */
package com.ralvevex.app13550.recycler.holder.shop.finalize

import android.view.View

import com.ralvevex.app13550.R

class VioletDeliveryProviderViewHolder(rootView: View) : BaseDeliveryProviderViewHolder(rootView) {

    override fun selectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }

    override fun unSelectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }
}
