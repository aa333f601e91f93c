package com.ralvevex.app13550.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13550.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13550.view.feed.BaseFeedProductView

/**
 * Blueberry product post. It shares the Substance card layout (there is no Blueberry variant); the
 * buy button gets the Blueberry bordered brand-colour style, like the other Blueberry feed buttons.
 */
class BlueberryFeedProductView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedProductView(context, attrs, defStyleAttr) {

    override fun getPlaceholderId(): Int = R.drawable.ic_blueberry_placeholder

    override fun initBuyButton(buyButton: TextView) {
        val brandColor = menuController.brandColor
        buyButton.background = blueberryBorderedButtonBg(buyButton.resources, brandColor)
        buyButton.setTextColor(borderedButtonTextColor(brandColor))
    }

    override fun getLayoutId(): Int = R.layout.feed_product_substance_layout
}
