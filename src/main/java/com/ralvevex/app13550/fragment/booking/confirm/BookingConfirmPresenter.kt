/*
 * Drives the booking confirmation screen: payment buttons record a payment type and provider, and
 * the confirm button either books at once (cash) or first opens a payment panel showing total and
 * deposit (credit card). Booking and coupon requests go through the booking repository on the
 * presenter's coroutine context, and the results go back to the view through callbacks. An
 * accepted coupon writes per-service discounts into calendarItem, and the view is then refreshed
 * with it. paymentType is lateinit, so a payment button must be pressed before any confirm call.
 */
package com.ralvevex.app13550.fragment.booking.confirm

import android.app.Activity

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13550.component.network.repository.BookingRepository
import com.ralvevex.app13550.model.booking.AppointmentType
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13550.model.booking.payment.BookingPaymentInfo
import com.ralvevex.app13550.model.booking.payment.PaymentType
import com.ralvevex.app13550.model.booking.requestmodel.BookingConfirmModel
import com.ralvevex.app13550.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app13550.model.shop.coupon.CouponModel
import com.ralvevex.app13550.model.shop.coupon.Discount
import com.ralvevex.app13550.model.shop.purchase.PaymentProviderType
import com.ralvevex.app13550.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13550.util.getBookingServiceDuration
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.extension.currentCurrency

import timber.log.Timber

class BookingConfirmPresenter(
        private val view: BookingConfirmContract.View,
        private val menuController: MenuController,
        private var calendarItem: CalendarItem,
        private val selectedStaffId: Int
) : BookingConfirmContract.Presenter() {

    private val bookingRepository: BookingRepository = menuController.bookingRepository

    /**
     * Reading this before onCashButtonClicked or onCreditCardButtonClicked throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paymentType: PaymentType
    /**
     * -1 means no provider has been picked, and onConfirmButtonClicked treats any negative value
     * as missing.
     */
    private var paymentProvider: Int = -1

    override fun onCashButtonClicked() {
        paymentType = PaymentType.CASH
    }

    override fun onCreditCardButtonClicked() {
        paymentType = PaymentType.CREDIT_CARD
    }

    override fun onPaymentTypeClicked(paymentProvider: Int) {
        this.paymentProvider = paymentProvider
    }

    /**
     * Cash bookings are always sent as full payment, and an empty coupon code is sent as null. A
     * payment type other than these two makes the click do nothing.
     */
    override fun onConfirmButtonClicked(comment: String, couponCode: String) {
        if (paymentType == PaymentType.CASH) {
            view.showConfirmButtonProgress()
            confirmBooking(comment, if (couponCode.isEmpty()) null else couponCode, true)
        } else if (paymentType == PaymentType.CREDIT_CARD) {
            if (paymentProvider < 0) {
                view.showPaymentProviderError()
            } else {
                // The panel shows both amounts, and the user's choice between them comes back
                // through onPanelConfirmButtonClicked as isFull.
                view.showPaymentPanel(calculateTotalPrice(), calculateDeposit())
            }
        }
    }

    override fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean) {
        view.showConfirmButtonProgress()
        confirmBooking(comment, if (coupon.isEmpty()) null else coupon, isFull)
    }

    private fun confirmBooking(comment: String, coupon: String?, isFull: Boolean) {
        Timber.d("confirmBooking")
        // Only the first service decides group or individual, so an empty services list throws
        // NoSuchElementException here.
        val appointmentType = if (calendarItem.services.first().isGroupAppointment) AppointmentType.Group else AppointmentType.Individual
        val bookingPaymentInfo = BookingPaymentInfo(paymentType, menuController.currency.id, isFull, paymentProvider)
        // Each service is paired by index with a staff entry and a time, so staffs and times need
        // at least as many entries as services. The staff id is sent as null only when no staff
        // was selected and exactly one staff is listed.
        val bookingRequestModel = BookingConfirmRequestModel(appointmentType, comment, coupon, bookingPaymentInfo,
                calendarItem.services.mapIndexed { index: Int, bookingService: BookingService ->
                    val staffId = if (selectedStaffId == NO_SELECTED_STAFF_ID && calendarItem.staffs.size == 1) null else calendarItem.staffs[index].id
                    return@mapIndexed BookingConfirmModel(bookingService.id, staffId, calendarItem.times[index])
                })
        bookingRepository.confirmBooking(
                bookingRequestModel,
                coroutineContext,
                { it -> view.onRequestBookingConfirmSuccess(it) },
                view::onRequestBookingConfirmError)
    }

    override fun applyBookingCoupon(couponText: String) {
        bookingRepository.applyBookingCoupon(couponText, calendarItem.services.map { it.id }, coroutineContext,
                { it ->
                    view.onRequestApplyCouponSuccess(it)
                    // The view first receives the raw coupon and then the services with the
                    // discounts recomputed.
                    findDiscountedServices(it)
                },
                view::onRequestApplyCouponError)
    }

    /**
     * This menuController parameter shadows the field. The listed provider types open the web
     * payment screen with redirectUrl, which must be non-null or the !! throws; any other type
     * does nothing.
     */
    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        when (response.paymentProviderType) {
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.LIQ_PAY,
            PaymentProviderType.VISA,
            PaymentProviderType.NONE -> menuController.navigationController.goWebPayment(response.redirectUrl!!, false)
            else -> {}
        }
    }

    /**
     * Services with no prices are skipped, and a service with no final price in the current
     * currency counts as 0. For example, final prices of 50 and 30 plus one unmatched service give
     * 80.
     */
    private fun calculateTotalPrice(): Double {
        return calendarItem.services.filter { it.prices.isNotEmpty() }
                .sumByDouble { it: BookingService ->
                    it.calculateFinalPrices().find { it.currencyId == menuController.currentCurrency().id }?.value
                            ?: DEFAULT_PRICE_VALUE
                }
    }

    /**
     * Works like calculateTotalPrice but reads the raw deposits list, not computed final prices.
     */
    private fun calculateDeposit(): Double {
        return calendarItem.services.filter { it.deposits.isNotEmpty() }
                .sumByDouble { it: BookingService ->
                    it.deposits.find { it.currencyId == menuController.currentCurrency().id }?.value
                            ?: DEFAULT_PRICE_VALUE
                }
    }

    private fun findDiscountedServices(couponModel: CouponModel) {
        val services = calendarItem.services.map { tryApplyServiceDiscount(it, couponModel) }
        // copy gives a new CalendarItem, but its BookingService objects are the same instances
        // that tryApplyServiceDiscount changed in place.
        calendarItem = calendarItem.copy(services = services)
        view.updateServices(calendarItem)
    }

    private fun tryApplyServiceDiscount(bookingService: BookingService, couponModel: CouponModel): BookingService {
        if (couponModel.applicantIds.contains(bookingService.id)) {
            // If the coupon has a percent amount, the discount is taken as a percent of each
            // price. Otherwise it uses the coupon's fixed amounts per currency. Services not in
            // applicantIds are returned unchanged.
            val discount = couponModel.percentDiscountAmount?.let {
                calculateDiscountByPercent(bookingService, couponModel)
                        ?: calculateDiscountByPriceValue(bookingService, couponModel)
            } ?: calculateDiscountByPriceValue(bookingService, couponModel)
            bookingService.couponDiscounts = discount
        }
        return bookingService
    }

    private fun calculateDiscountByPercent(bookingService: BookingService, couponModel: CouponModel): List<Discount> {
        // The percent is cut to an Int before use: a price of 80 with 12.5 percent gives 0.8 * 12
        // = 9.6.
        return bookingService.prices.map { price -> Discount(price.currencyId, (price.value / 100) * (couponModel.percentDiscountAmount?.toInt() ?: 0)) }
    }

    private fun calculateDiscountByPriceValue(bookingService: BookingService, couponModel: CouponModel): List<Discount> {
        // A Discount is made only for currencies found in both the service prices and the coupon
        // discounts, and it carries the coupon's fixed value, not capped at the price.
        return bookingService.prices.mapNotNull { bookingServiceDiscount ->
            couponModel.discounts.firstOrNull { it.currencyId == bookingServiceDiscount.currencyId }?.let {
                Discount(bookingServiceDiscount.currencyId, it.value)
            }
        }
    }

    /**
     * The result has the form "duration / price", built from the summed service durations and the
     * same total as calculateTotalPrice.
     */
    override fun getBlueberryTotalPrice(): String {
        val totalPrice = calculateTotalPrice()
        val totalDuration = calendarItem.services.sumBy { it.duration }
        val context = menuController.activity
        return "${getBookingServiceDuration(context, totalDuration)} / ${formatPrice(menuController.currentCurrency(), totalPrice)}"
    }

    override fun getSubstanceTotalPrice(): String {
        val currency = menuController.currentCurrency()
        val totalPrice = calculateTotalPrice()
        return formatPrice(currency, totalPrice)
    }

    override fun completeBooking(purchaseResponse: PurchaseResponse?) {
        // A null response, or one with neither a redirect URL nor parameters, goes straight to
        // booking completion.
        if (purchaseResponse?.redirectUrl.isNullOrEmpty().not() ||
                purchaseResponse?.parameters.isNullOrEmpty().not()) {
            runPayment(menuController.activity, menuController, purchaseResponse!!)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }

    companion object {

        private val DEFAULT_PRICE_VALUE = 0.0
        /**
         * Compared with selectedStaffId to detect that no staff member was chosen.
         */
        private val NO_SELECTED_STAFF_ID = -1
    }
}
