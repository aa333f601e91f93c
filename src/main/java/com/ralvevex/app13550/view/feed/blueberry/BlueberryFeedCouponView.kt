/*
 * A blueberry-styled coupon card. After the base binding, every bind restyles the inherited copy
 * button with the current brand colour.
 */
package com.ralvevex.app13550.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13550.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13550.view.feed.BaseFeedCouponView

class BlueberryFeedCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun bindModel(model: FeedModel) {
        // The base binding runs first, and the button styling is applied afterwards.
        super.bindModel(model)
        // The brand colour is read at bind time, so a recycled view picks up whatever colour is
        // current then.
        val brandColor = menuController.brandColor
        copyBtn.background = blueberryBorderedButtonBg(copyBtn.resources, brandColor)
        copyBtn.setTextColor(borderedButtonTextColor(brandColor))
    }

    override fun getLayoutId(): Int = R.layout.feed_coupon_blueberry_layout
}
