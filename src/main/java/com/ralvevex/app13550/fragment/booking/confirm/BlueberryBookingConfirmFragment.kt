/*
 * Styles and fills the brand-coloured variant of the booking confirmation screen. Each override
 * calls the base implementation first, then recolours views from menuController.brandColor or
 * refreshes the total price line. The cash and credit-card buttons are styled as a pair: the
 * selected one gets a brand-colour fill with white text, and the other gets a bordered background
 * with dark blue-grey text. The total price is refreshed after both fillViews and updateServices,
 * so it tracks service changes.
 */
package com.ralvevex.app13550.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13550.fragment.booking.confirm.paymentpanel.BlueberryPaymentPanelFragment
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.util.colorizeButtons
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13550.view.coupon.BlueberryCouponView
import timber.log.Timber

class BlueberryBookingConfirmFragment : BaseBookingConfirmFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_confirm_blueberry
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, view.findViewById(R.id.statusBar))
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val color = menuController.brandColor
        colorizeButtons(color, confirmBtn)

        // Both view and context are force-unwrapped, so this throws if it runs before the view
        // exists or after the fragment detaches.
        view!!.findViewById<ImageView>(R.id.ivTotalTimePriceIcon).apply {
            drawable.colorizeDrawable(ContextCompat.getColor(this@BlueberryBookingConfirmFragment.context!!, R.color.text_dark_blue_grey))
        }

        (couponView as BlueberryCouponView).setApplyCouponButtonColor(color)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        updateTotalPriceView()
    }

    /**
     * Mirror of selectCreditCardButton with the two buttons swapped; a change to one should be
     * matched in the other.
     */
    override fun selectCashButton() {
        val color = menuController.brandColor
        colorizeButtons(color, cashBtn)
        cashBtn.setTextColor(Color.WHITE)
        creditCardBtn.background = blueberryBorderedButtonBg(creditCardBtn.resources, color)
        creditCardBtn.setTextColor(ContextCompat.getColor(creditCardBtn.context!!, R.color.text_dark_blue_grey))
    }

    override fun selectCreditCardButton() {
        val color = menuController.brandColor
        colorizeButtons(color, creditCardBtn)
        creditCardBtn.setTextColor(Color.WHITE)
        cashBtn.background = blueberryBorderedButtonBg(cashBtn.resources, color)
        cashBtn.setTextColor(ContextCompat.getColor(cashBtn.context!!, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        updateTotalPriceView()
    }

    private fun updateTotalPriceView() {
        with(totalPriceTv) {
            // A null or empty currency list hides the total. A non-empty list shows it.
            val isVisible = !isEmptyOrNullCollection(menuController.appConfigStorage.availableCurrencies)
            totalPriceTv.visibleIf(isVisible)
            // The text is only set while visible, so a hidden view keeps whatever text it had
            // before.
            if (isVisible) text = presenter.getBlueberryTotalPrice()
        }
    }

    /**
     * The panel variant is chosen here; the two amounts are passed through unchanged.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return BlueberryPaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    companion object {

        val TAG: String = BlueberryBookingConfirmFragment::class.java.simpleName

        /**
         * The argument keys are plain string literals, so any code reading these arguments must
         * use exactly the same strings.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment {
            val fragment = BlueberryBookingConfirmFragment()
            val args = Bundle()
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = args
            return fragment
        }
    }
}
