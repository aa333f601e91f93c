/*
 * Purchase row variant whose delete action sits behind a popup menu rather than a swipe. All four
 * status colors resolve to a single text color, so statuses differ only by their label. The id and
 * price are written as they are, with no wrapping string resource.
 */
package com.ralvevex.app13550.recycler.holder.history.purchase.purchaselist

import android.view.View
import android.widget.PopupMenu

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app13550.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.showPopup

import org.greenrobot.eventbus.EventBus

class SubstanceMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    override val statusNewColor = ContextCompat.getColor(root.context, R.color.substance_profile_black_text)
    /**
     * The other three reuse statusNewColor, which is already set because Kotlin initializes
     * properties in declaration order.
     */
    override val statusInProgressColor = statusNewColor
    override val statusDeliveredColor = statusNewColor
    override val statusReturnedColor = statusNewColor

    init {
        // The three-dots menu's delete posts the bound purchase, as the wish rows do.
        root.findViewById<View>(R.id.menu_button).setOnClickListener { view ->
            showPopup(R.menu.menu_item_my_purchase_substance, view, PopupMenu.OnMenuItemClickListener {
                // The item id is not checked, so choosing any item in this menu posts the delete
                // event; returning true reports the click as handled.
                EventBus.getDefault().post(PurchaseDeleteEvent(purchase))
                true
            })
        }
    }

    override fun bind(model: PurchaseModel) {
        super.bind(model)
        purchaseIdTv.text = model.id.toString()
        priceView.text = formatPrice(model.currency, model.price)
    }
}
