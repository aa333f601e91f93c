/*
 * Bundles the colors and scrubber drawable that StyleablePlayerView.setStyle applies.
 */
package com.ralvevex.app13550.view.videoplayer

import android.graphics.drawable.Drawable

class PlayerViewStyle(
    val playedColor: Int,
    val timeDurationColor: Int,
    val scrubber: Drawable
)
