/*
 * Violet variant of the news preview view built on BaseOgiView; its only override is getLayoutId,
 * which selects the violet layout resource.
 */
package com.ralvevex.app13550.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseOgiView

class VioletOgiView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : BaseOgiView(context,
        attrs,
        defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.og_tag_news_violet_layout
    }
}
