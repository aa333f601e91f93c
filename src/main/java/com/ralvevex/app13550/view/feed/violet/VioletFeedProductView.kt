/*
 * Violet variant of the product card. It swaps in a violet layout and placeholder drawable, and it
 * styles the buy button handed to initBuyButton with a brand-coloured violetDreamsButton
 * background.
 */
package com.ralvevex.app13550.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.stylefactory.violetDreamsButton
import com.ralvevex.app13550.view.feed.BaseFeedProductView

class VioletFeedProductView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedProductView(context, attrs, defStyleAttr) {

    override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder

    override fun initBuyButton(buyButton: TextView) {
        // The drawable is built from the button's own resources with the current brand colour.
        buyButton.background = violetDreamsButton(buyButton.resources, menuController.brandColor)
    }

    override fun getLayoutId() = R.layout.feed_product_violet_layout
}
