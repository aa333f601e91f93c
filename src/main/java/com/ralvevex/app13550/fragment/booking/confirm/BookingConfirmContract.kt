/*
 * Defines the contract between the booking confirmation screen and its presenter. The abstract
 * Presenter extends BasePresenter and receives the view's actions: confirm, payment type, cash or
 * card, and coupon. It also supplies formatted total-price strings for two screen variants. The
 * View receives booking and coupon results through paired success and error callbacks, and can
 * show progress, a payment-provider error or a payment panel. View also extends the drawer,
 * coupon-button and payment-panel listener interfaces, so one implementation handles those events
 * too.
 */
package com.ralvevex.app13550.fragment.booking.confirm

import android.app.Activity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.booking.BookingConfirmResponse
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.shop.coupon.CouponModel
import com.ralvevex.app13550.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13550.view.coupon.BaseCouponView

interface BookingConfirmContract {

    abstract class Presenter : BasePresenter() {
        abstract fun onConfirmButtonClicked(comment: String, couponCode: String)
        /**
         * Like onConfirmButtonClicked, but also carries whether the full amount, rather than only
         * part of it, is to be paid.
         */
        abstract fun onPanelConfirmButtonClicked(comment: String, couponCode: String, isFullPayment: Boolean)
        abstract fun onPaymentTypeClicked(paymentProviderId: Int)
        abstract fun runPayment(activity: Activity, menuController: MenuController, purchaseResponse: PurchaseResponse)
        abstract fun getSubstanceTotalPrice(): String
        abstract fun getBlueberryTotalPrice(): String
        /**
         * The purchase response is nullable, so implementations must handle completion without
         * one.
         */
        abstract fun completeBooking(purchaseResponse: PurchaseResponse?)
        abstract fun onCashButtonClicked()
        abstract fun onCreditCardButtonClicked()
        abstract fun applyBookingCoupon(coupon: String)
    }

    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener, BasePaymentPanelFragment.OnConfirmButtonClickListener {

        fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse)

        /**
         * Both the error code and the message may be null, so implementations need a fallback for
         * a missing value.
         */
        fun onRequestBookingConfirmError(error: Int?, message: String?)

        fun onRequestApplyCouponSuccess(couponModel: CouponModel)

        fun onRequestApplyCouponError(error: Int?, errorMessage: String?)

        fun showConfirmButtonProgress()

        fun showPaymentProviderError()

        fun showPaymentPanel(totalPrice: Double, deposit: Double)

        fun updateServices(calendarItem: CalendarItem)
    }
}
