/*
 * Adds a discount badge to the base proposed-product binding. After the shared bind, a product
 * with dimensions takes its badge from its lowest-priced dimension in the controller's current
 * currency. A product without dimensions takes it from its own discount flag. Every path that
 * shows no discount hides the badge explicitly, so a reused row never keeps the badge of the item
 * it showed before.
 */
package com.ralvevex.app13550.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13550.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13550.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13550.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible

class VioletProposeProductViewHolder(itemView: View, val menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController) {

    override fun bind(model: AdditionalProduct) {
        super.bind(model)

        if (model.hasAnyDimension) {
            val cheapestDimension: Dimension? = (model as BaseProductModel).lowestPriceDimension(menuController.currency.id)
            // Null means no cheapest dimension was found for that currency, and the elvis branch
            // then hides the badge.
            cheapestDimension?.let {
                if (it.isDiscounted) {
                    val discountBadgeView = itemView.findViewById<TextView>(R.id.discountBadgeView)
                    showDiscountView(it.discount.toInt(), discountBadgeView)
                } else {
                    itemView.findViewById<TextView>(R.id.discountBadgeView).gone()
                }
            } ?: itemView.findViewById<TextView>(R.id.discountBadgeView).gone()
        } else if (model.isDiscounted) {
            val discountBadgeView = itemView.findViewById<TextView>(R.id.discountBadgeView)
            showDiscountView(model.discount.toInt(), discountBadgeView)
        } else {
            itemView.findViewById<TextView>(R.id.discountBadgeView).gone()
        }
    }

    /**
     * Makes the badge visible and fills DISCOUNT_BADGE_PLACEHOLDER with the whole-number discount.
     */
    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.visible()
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }
}
