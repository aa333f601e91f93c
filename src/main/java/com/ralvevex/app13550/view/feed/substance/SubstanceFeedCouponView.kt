/*
 * Shows a coupon feed post with the substance layout; after the base class binds the model, it
 * gives the copy button a background built from the brand gradient.
 */
package com.ralvevex.app13550.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.view.feed.BaseFeedCouponView

class SubstanceFeedCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_coupon_substance_layout

    override fun bindModel(model: FeedModel) {
        // The background is assigned after the base binding, again on every bind.
        super.bindModel(model)

        copyBtn.background = resources.substanceButtonBg(menuController.brandGradient)
    }
}
