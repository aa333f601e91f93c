/*
 * A LinearLayout used as a header, where @JvmOverloads generates the one-, two- and three-argument
 * constructors.
 */
package com.ralvevex.app13550.fragment.profile.myprofile.blueberry

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

class HeaderView @JvmOverloads constructor(context: Context,
                                           attrs: AttributeSet? = null,
                                           defStyleAttrs: Int = 0)
    : LinearLayout(context, attrs, defStyleAttrs) {

    private var tvName: TextView? = null

    /**
     * Applies the size in raw pixels, not sp, and does nothing while tvName is null.
     */
    fun setTextSize(size: Float) {
        tvName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
