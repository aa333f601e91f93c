/*
 * Purchase row with a swipe-to-reveal delete action. Each of the four status colors comes from its
 * own color resource. The id and total price are wrapped in string resources. Tapping the revealed
 * delete view posts a PurchaseDeleteEvent on the default EventBus.
 */
package com.ralvevex.app13550.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app13550.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13550.util.formatPrice

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    /**
     * Colors are resolved once per holder at construction from the row's context, not on each
     * bind.
     */
    override val statusNewColor = ContextCompat.getColor(root.context, R.color.purchase_status_new)
    override val statusInProgressColor = ContextCompat.getColor(root.context, R.color.purchase_status_in_progress)
    override val statusDeliveredColor = ContextCompat.getColor(root.context, R.color.purchase_status_delivered)
    override val statusReturnedColor = ContextCompat.getColor(root.context, R.color.purchase_status_returned)

    private val ramblerSwipeLayout: SwipeLayout = root.findViewById(R.id.rambler_swipe_layout)

    init {
        // The swipe-revealed delete view posts the bound purchase, as the wish rows do.
        root.findViewById<View>(R.id.delete_layout).setOnClickListener { EventBus.getDefault().post(PurchaseDeleteEvent(purchase)) }
    }

    override fun bind(model: PurchaseModel) {
        super.bind(model)
        // Runs on every bind, so a row recycled while swiped does not carry that swipe state over
        // to the new purchase.
        ramblerSwipeLayout.reset()
        // The id is converted to a String before it is passed as the format argument of
        // R.string.ID.
        purchaseIdTv.text = purchaseIdTv.context.getString(R.string.ID, model.id.toString())
        priceView.text = priceView.context.getString(R.string.PURCHASE_TOTAL_PRICE_BLUEBERRY,
                formatPrice(model.currency, model.price))
    }
}
