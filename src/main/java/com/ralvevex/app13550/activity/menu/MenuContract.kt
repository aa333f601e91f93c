/*
 * Pairs the menu screen's view, which is just a MenuController, with an abstract presenter for
 * locale, device-token unregistering, and saving or restoring the cart.
 */
package com.ralvevex.app13550.activity.menu

import android.content.Context

import com.ralvevex.app13550.base.fragment.BasePresenter

interface MenuContract {

    interface View : MenuController

    abstract class Presenter : BasePresenter() {

        abstract val canChangeAppLocale: Boolean

        abstract fun requestUnregisterDeviceToken(context: Context)

        abstract fun restoreCart()

        abstract fun storeCart()

        abstract val languageCode: String
    }
}
