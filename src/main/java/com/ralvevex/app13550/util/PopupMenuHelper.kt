/*
 * Shows a small menu next to a view, either as a framework PopupMenu inflated from a menu resource
 * or as a PopupWindow wrapping a ready-made content view. Both functions take optional triples of
 * item id, visibility flag and click action. These are applied to each listed item after the menu
 * exists.
 */
package com.ralvevex.app13550.util

import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.visibleIf

/**
 * JvmOverloads lets Java callers leave out the trailing triple list.
 */
@JvmOverloads
fun showPopup(menuRes: Int, anchorView: View, listener: PopupMenu.OnMenuItemClickListener, menuItemsVisibility: List<Triple<Int, Boolean, (() -> Unit)?>>? = null) {
    val popup = PopupMenu(anchorView.context, anchorView)
    popup.inflate(menuRes)
    menuItemsVisibility?.let { items ->
        items.forEach {
            val (menuItem, isVisible, onClick) = it
            popup.menu.findItem(menuItem).isVisible = isVisible
            // The per-item listener returns false, so the click is not consumed and the shared
            // listener set below still receives it.
            onClick?.let { action -> popup.menu.findItem(menuItem).setOnMenuItemClickListener { action(); false } }
        }
    }
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

fun showPopupWindow(anchorView: View, contentView: View, menuItemsVisibility: List<Triple<Int, Boolean, (() -> Unit)?>>? = null) {
    val popup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    popup.isOutsideTouchable = true
    popup.setBackgroundDrawable(ContextCompat.getDrawable(contentView.context, R.drawable.background_feed_menu_violet))
    // Elevation is only set on API 21 and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        popup.elevation = anchorView.resources.getDimension(R.dimen.violet_menu_elevation)
    }
    // getLocationInWindow fills x then y. With NO_GRAVITY the window's top-left corner is placed
    // on the anchor's top-left corner.
    val anchorCoordinates = IntArray(2)
    anchorView.getLocationInWindow(anchorCoordinates)
    popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorCoordinates[0], anchorCoordinates[1])
    menuItemsVisibility?.let { items ->
        items.forEach {
            val (menuItem, isVisible, onClick) = it
            val itemView = contentView.findViewById<View>(menuItem)
            itemView.visibleIf(isVisible)
            // Every listed item dismisses the window after its action runs, even when the action
            // is null.
            itemView.setOnClickListener {
                onClick?.invoke()
                popup.dismiss()
            }
        }
    }
}
