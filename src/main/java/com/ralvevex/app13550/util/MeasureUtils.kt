package com.ralvevex.app13550.util

import android.content.res.Resources
import kotlin.random.Random

/**
 * Density-independent pixels to pixels, rounded to the nearest pixel.
 */
fun Resources.dp2px(dp: Float): Int = (dp * displayMetrics.density + 0.5f).toInt()

@JvmName("dp2pxOf")
fun dp2px(resources: Resources, dp: Float): Int = resources.dp2px(dp)

fun dp2px(resources: Resources, dp: Int): Int = resources.dp2px(dp.toFloat())

/**
 * A random size in pixels between minDp and maxDp, both included.
 */
fun randomPxSize(resources: Resources, minDp: Int, maxDp: Int): Int =
    resources.dp2px(Random.nextInt(minDp, maxDp + 1).toFloat())
