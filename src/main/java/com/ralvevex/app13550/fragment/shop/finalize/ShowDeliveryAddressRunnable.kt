/*
 * Runnable that shows the given delivery address container again when it runs.
 */
package com.ralvevex.app13550.fragment.shop.finalize

import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.view.deliveryaddress.BaseDeliveryAddressContainer

internal class ShowDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {

    override fun run() {
        container.visible()
    }
}
