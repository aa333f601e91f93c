/*
 * Shows a product feed post in the substance style, supplying its layout and placeholder drawable.
 * The buy button passed in by the base class gets a background built from the brand gradient.
 */
package com.ralvevex.app13550.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.view.feed.BaseFeedProductView

class SubstanceFeedProductView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedProductView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_product_substance_layout

    override fun getPlaceholderId() = R.drawable.ic_substance_placeholder

    override fun initBuyButton(buyButton: TextView) {
        // The drawable is built from the button's own resources, as in the other substance views
        // that style a button.
        val resources = buyButton.resources

        buyButton.background = resources.substanceButtonBg(menuController.brandGradient)
    }
}
