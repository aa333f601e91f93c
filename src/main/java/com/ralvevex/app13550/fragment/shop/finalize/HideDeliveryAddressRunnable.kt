/*
 * Runnable that hides the given delivery address container when it runs.
 */
package com.ralvevex.app13550.fragment.shop.finalize

import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.view.deliveryaddress.BaseDeliveryAddressContainer

internal class HideDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {

    override fun run() {
        container.gone()
    }
}
