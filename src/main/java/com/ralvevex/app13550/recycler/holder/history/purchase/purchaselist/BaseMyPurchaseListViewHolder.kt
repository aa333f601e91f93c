/*
 * Binds a purchase record to a list row: it stores the record, shows the order date through
 * getDotDate, and maps the numeric status to a label and a text color. Subclasses supply the four
 * status colors and extend bind to fill the id and price views, which are protected for that
 * purpose. Both subclasses call super.bind first, so purchase is assigned before their own code or
 * their click handlers read it.
 */
package com.ralvevex.app13550.recycler.holder.history.purchase.purchaselist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13550.util.getDotDate

abstract class BaseMyPurchaseListViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private var purchaseDateView: TextView = root.findViewById(R.id.purchase_date)
    protected var purchaseIdTv: TextView = root.findViewById(R.id.purchase_id)
    protected var priceView: TextView = root.findViewById(R.id.purchase_total_price)
    private var statusView: TextView = root.findViewById(R.id.purchase_status)
    /**
     * Assigned only in bind; a click handler that reads it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var purchase: PurchaseModel

    /**
     * These are read only from bind and never during base construction, so subclass property
     * initializers have already run by the time they are used.
     */
    protected abstract val statusNewColor: Int
    protected abstract val statusInProgressColor: Int
    protected abstract val statusDeliveredColor: Int
    protected abstract val statusReturnedColor: Int

    open fun bind(model: PurchaseModel) {
        purchase = model
        purchaseDateView.text = getDotDate(model.orderedDate)
        // Status codes: 0 new, 1 in progress, 2 delivered, 3 returned
        when (model.status) {
            0 -> {
                statusView.setTextColor(statusNewColor)
                statusView.setText(R.string.NEW)
            }
            1 -> {
                statusView.setTextColor(statusInProgressColor)
                statusView.setText(R.string.IN_PROGRESS)
            }
            2 -> {
                statusView.setTextColor(statusDeliveredColor)
                statusView.setText(R.string.DELIVERED)
            }
            3 -> {
                statusView.setTextColor(statusReturnedColor)
                statusView.setText(R.string.RETURNED)
            }
        }
    }
}
