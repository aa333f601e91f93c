/*
 * Supplies one ImageView, animatedLikeView, for implementers to provide.
 */
package com.ralvevex.app13550.util

import android.widget.ImageView

interface AnimatedLikeViewProvider {
    val animatedLikeView: ImageView
}
