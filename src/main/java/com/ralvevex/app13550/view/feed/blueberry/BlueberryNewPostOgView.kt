package com.ralvevex.app13550.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R
import com.ralvevex.app13550.view.feed.BaseNewPostOgView

/**
 * Link preview in the Blueberry new-post screen. Only the layout differs from BaseNewPostOgView;
 * there is no Blueberry variant, so the Substance one is used.
 */
class BlueberryNewPostOgView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.og_tag_new_post_substance_layout
}
