/*
 * Inflates layouts with this group as their parent.
 */
package com.ralvevex.app13550.util.extension.android

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View {
    // With false, the parent only supplies layout params and attaching is left to the caller, as a
    // RecyclerView adapter needs.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

fun ViewGroup.inflateAndAttach(@LayoutRes layoutRes: Int): View {
    // With true, the inflated view is added to this group, and the returned View is this group,
    // not the inflated root.
    return LayoutInflater.from(context).inflate(layoutRes, this, true)
}
