/*
 * Runnable that hides the given view when it runs.
 */
package com.ralvevex.app13550.fragment.shop.finalize

import android.view.View

import com.ralvevex.app13550.util.extension.android.gone

internal class HideCardPaymentsRunnable(private val view: View) : Runnable {

    override fun run() {
        view.gone()
    }
}
