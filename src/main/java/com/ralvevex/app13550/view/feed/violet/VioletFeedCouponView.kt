/*
 * Gives the inherited coupon card a violet layout. On every bind it replaces the copy button's
 * background with a violetDreamsButton drawable in the current brand colour.
 */
package com.ralvevex.app13550.view.feed.violet

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.stylefactory.violetDreamsButton
import com.ralvevex.app13550.view.feed.BaseFeedCouponView

class VioletFeedCouponView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Set after super.bindModel so it wins over any background the base binding applies.
        copyBtn.background = violetDreamsButton(resources, menuController.brandColor)
    }

    override fun getLayoutId() = R.layout.feed_coupon_violet_layout
}
