/*
 * Builds the booking confirmation screen in the Substance style on top of
 * BaseBookingConfirmFragment, which drives the lifecycle and calls the overridden hooks. Each hook
 * runs the base version first, then restyles or rewrites: the toolbar, confirm button and coupon
 * button take the brand gradient from menuController, and totalPriceTv is overwritten with
 * presenter.getSubstanceTotalPrice() after both the initial fill and every service update. Payment
 * method selection is shown by swapping filled and stroked gradient backgrounds between the cash
 * and card buttons, and the payment panel is a SubstancePaymentPanelFragment.
 */
package com.ralvevex.app13550.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13550.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13550.view.coupon.SubstanceCouponView
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingConfirmFragment : BaseBookingConfirmFragment() {

    companion object {

        val TAG: String = SubstanceBookingConfirmFragment::class.java.simpleName

        /**
         * Puts the calendar item and staff id into the fragment arguments rather than a
         * constructor, so the framework can rebuild the fragment with the same data after
         * recreation.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
            val bookingConfirmFragment = SubstanceBookingConfirmFragment()
            val args = Bundle()
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            bookingConfirmFragment.arguments = args
            return bookingConfirmFragment
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun getLayoutRes(): Int
        = R.layout.fragment_booking_confirm_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super so the base views exist, and passes both the Substance toolbar and the
        // base toolbar so the helper can style them together.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandGradient = menuController.brandGradient
        // The cast requires the layout to supply a SubstanceCouponView for couponView, or a
        // ClassCastException is thrown here.
        confirmBtn.background = resources.substanceButtonBg(brandGradient)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradient)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // Set after super.fillViews, so this value replaces anything the base wrote into
        // totalPriceTv.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    /**
     * The selected button gets the filled gradient with white text, and the other gets the stroked
     * outline with dark blue-grey text; selectCreditCardButton applies the same pattern with the
     * roles reversed.
     */
    override fun selectCashButton() {
        val brandGradient = menuController.brandGradient
        creditCardBtn.background = creditCardBtn.resources.substanceButtonStrokeBg(brandGradient)
        creditCardBtn.setTextColor(ContextCompat.getColor(creditCardBtn.context,
                R.color.text_dark_blue_grey))

        cashBtn.background = cashBtn.resources.substanceButtonBg(brandGradient)
        cashBtn.setTextColor(Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val brandGradient = menuController.brandGradient
        creditCardBtn.background = creditCardBtn.resources.substanceButtonBg(brandGradient)
        creditCardBtn.setTextColor(Color.WHITE)

        cashBtn.background = cashBtn.resources.substanceButtonStrokeBg(brandGradient)
        cashBtn.setTextColor(ContextCompat.getColor(cashBtn.context,
                R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        // Recomputed after each service change so the shown total follows the current services.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }
}
