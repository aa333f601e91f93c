/*
 * Base for product list rows that shows or hides a discount badge. Subclasses fill in their own
 * views and then call this bind. The badge uses the first dimension's discount when the product
 * has any dimension, and otherwise the product's own discount.
 */
package com.ralvevex.app13550.recycler.holder.shop.productlist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible

abstract class BaseProductListViewHolder(
    itemView: View,
    val menuController: MenuController
) : RecyclerView.ViewHolder(itemView) {

    private val discountBadgeView: TextView = itemView.findViewById(R.id.discountBadgeView)

    open fun bind(model: ProductModel) {
        showDiscountBadgeIfNeed(model, discountBadgeView)
    }

    /**
     * If hasAnyDimension is true but dimensions is null or empty, there is no first dimension, so
     * the badge is hidden.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel, discountBadgeView: TextView) {
        if (model.hasAnyDimension) {
            val dimension: Dimension? = model.dimensions?.firstOrNull()
            if (null != dimension && dimension.isDiscounted) {
                showDiscountView(dimension.discount.toInt(), discountBadgeView)
            } else {
                discountBadgeView.gone()
            }
        } else {
            if (model.isDiscounted) {
                showDiscountView(model.discount.toInt(), discountBadgeView)
            } else {
                discountBadgeView.gone()
            }
        }
    }

    /**
     * The view is made visible here, which undoes an earlier gone on a recycled row. The
     * placeholder string then gets the discount as an Int.
     */
    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.visible()
        discountBadgeView.text =
            discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }
}
