/*
 * Violet variant of the new-post preview view built on BaseNewPostOgView, overriding nothing but
 * getLayoutId so that the violet layout resource is used instead.
 */
package com.ralvevex.app13550.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseNewPostOgView

class VioletNewPostOgView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) : BaseNewPostOgView(context,
        attrs,
        defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.og_tag_new_post_violet_layout
    }
}
