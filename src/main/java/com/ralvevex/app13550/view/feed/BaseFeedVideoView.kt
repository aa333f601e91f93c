/*
 * An abstract video feed variant that adds nothing to BaseFeedView's behaviour.
 */
package com.ralvevex.app13550.view.feed

import android.content.Context
import android.util.AttributeSet

abstract class BaseFeedVideoView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr)
