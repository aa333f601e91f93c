/*
 * Comment row that uses the blueberry layout and inherits all of its binding from BaseCommentView.
 */
package com.ralvevex.app13550.view.comment

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R

class EssentialCommentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCommentView(R.layout.comment_layout_blueberry, context, attrs, defStyleAttr)
