/*
 * Ends a purchase or booking flow by returning to the home page, offering the rate dialog and
 * showing a success toast. A purchase also clears the cart first; a booking leaves it untouched.
 */
package com.ralvevex.app13550.activity.menu

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.util.toast.showToast

object PaymentCompletionHelper {

    fun onPurchaseCompleted(menuController: MenuController) {
        menuController.productCartManager.clear()
        goHomeWithMessage(menuController, R.string.PURCHASE_COMPLETED)
    }

    fun onBookingCompleted(menuController: MenuController) {
        goHomeWithMessage(menuController, R.string.BOOKING_CONFIRMED)
    }

    private fun goHomeWithMessage(menuController: MenuController, messageId: Int) {
        menuController.navigationController.goHomePage()
        menuController.navigationController.attemptShowRateDialog()
        showToast(menuController.activity, messageId, ToastType.SUCCESS, 1)
    }
}
