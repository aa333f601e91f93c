/*
 * Adds a status bar view to the base booking category screen and styles it together with the
 * toolbar after the base setup. Titles go straight onto the plain toolbar.
 */
package com.ralvevex.app13550.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

abstract class BaseEssentialStyleBookingCategoryFragment : BaseBookingCategoryFragment() {

    internal val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after the base setup, so menuController is already set; subclasses that call super
        // get this styling first.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }
}
