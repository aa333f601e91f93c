/*
 * Extends the product row with a second price view that appears only when the product's discounted
 * price differs from its price.
 */
package com.ralvevex.app13550.recycler.holder.history.purchase.purchaseinfoproduct

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.PurchaseAppProduct
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible

class SubstanceMyPurchaseInfoProductViewHolder(root: View,
                                               menuController: MenuController
): BaseMyPurchaseInfoProductViewHolder(root, menuController) {

    private val productPriceWithDiscount = root.findViewById<TextView>(R.id.product_price_with_discount)

    override fun initContent(model: PurchaseAppProduct) {
        super.initContent(model)
        // For example, price 10 against a discounted price of 8 shows the discounted value struck
        // through. Equal values hide the view, so a recycled row drops a previous discount.
        if (model.getPrice() != model.getPriceWithDiscount()) {
            productPriceWithDiscount.visible()
            productPriceWithDiscount.text = model.getPriceWithDiscount().toString()
            // The or adds the strike-through flag and keeps the view's other paint flags.
            productPriceWithDiscount.paintFlags = productPriceWithDiscount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            productPriceWithDiscount.gone()
        }
    }

}
