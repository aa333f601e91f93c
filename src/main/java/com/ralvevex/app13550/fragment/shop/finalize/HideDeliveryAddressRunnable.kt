package com.ralvevex.app13550.fragment.shop.finalize

import android.view.View

import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.view.deliveryaddress.BaseDeliveryAddressContainer

/**
 * The container must also be a View, or run throws ClassCastException.
 */
internal class HideDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {

    override fun run() {
        (container as View).gone()
    }
}
