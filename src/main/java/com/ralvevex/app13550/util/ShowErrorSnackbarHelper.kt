/*
 * Shows an indefinite error snackbar with white text and a TRY_AGAIN action that calls the given
 * listener, then removes its swipe behavior before it is first drawn.
 */
package com.ralvevex.app13550.util

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvevex.app13550.R
import com.google.android.material.snackbar.Snackbar

fun showSnackbar(view: View, errorId: Int?, errorMsg: String?, onClickListener: (View) -> Unit) {

    // Removes the swipe behavior once the snackbar is laid out
    fun makeTextCenterAligned(snackbar: Snackbar) {
        snackbar.view.viewTreeObserver
                .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // The listener unregisters itself first, so this runs only on the first
                        // pre-draw.
                        snackbar.view.viewTreeObserver.removeOnPreDrawListener(this)

                        // Only CoordinatorLayout params carry a behavior, so snackbars in other
                        // parents are left untouched.
                        if (snackbar.view.layoutParams is CoordinatorLayout.LayoutParams) {
                            (snackbar.view.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
                        }
                        return true
                    }
                })
    }

    // errorId takes priority, then a non-empty errorMsg, and otherwise the internal server error
    // string.
    val errorMessage = errorId?.let { view.context.getString(errorId) }
            ?: if (errorMsg.isNullOrEmpty()) view.context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR) else errorMsg
    // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed.
    Snackbar.make(view, errorMessage!!, Snackbar.LENGTH_INDEFINITE)
            .setActionTextColor(Color.WHITE)
            .also {
                it.setAction(R.string.TRY_AGAIN, onClickListener)
                it.view.findViewById<TextView>(R.id.snackbar_text).setTextColor(Color.WHITE)
                it.show()
            }.apply {
                makeTextCenterAligned(this)
            }
}
