/*
 * Builds the booking confirmation screen in the Violet style on top of BaseBookingConfirmFragment,
 * adding a discount summary made of a subtotal, a total and a list of discounted services.
 * onViewCreated styles the toolbar and status bar and creates discountsAdapter, which must happen
 * before updateServices runs, because that method writes to the adapter. fillViews shows the total
 * only when currencies are configured. updateServices reveals the discount container with a scale
 * animation and moves the previous total text into the subtotal before writing the new total.
 * Selection of cash or card is shown by recolouring both buttons with violet_green and the border
 * colour.
 */
package com.ralvevex.app13550.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13550.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13550.recycler.adapter.booking.confirmdiscount.VioletBookingConfirmDiscountAdapter
import com.ralvevex.app13550.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13550.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app13550.util.stylefactory.violetDreamsButton
import timber.log.Timber

class VioletBookingConfirmFragment : BaseBookingConfirmFragment() {

    companion object {

        val TAG: String = VioletBookingConfirmFragment::class.java.simpleName

        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
            val bookingConfirmFragment = VioletBookingConfirmFragment()
            val args = Bundle()
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            bookingConfirmFragment.arguments = args
            return bookingConfirmFragment
        }
    }

    private val statusBar: View by view(R.id.status_bar)

    private val discountContainer: LinearLayout by view(R.id.container_discount)

    private val subtotalView: TextView by view(R.id.subtotal_price)

    private val recyclerDiscount: RecyclerView by view(R.id.recycler_discounts)
    /**
     * lateinit, assigned in initDiscountRecycler; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var discountsAdapter: VioletBookingConfirmDiscountAdapter

    private val totalView: TextView by view(R.id.price_value)

    override fun getLayoutRes(): Int
        = R.layout.fragment_booking_confirm_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        initDiscountRecycler()
    }

    private fun initDiscountRecycler() {
        // Lets the RecyclerView skip re-measuring itself when the adapter contents change.
        recyclerDiscount.setHasFixedSize(true)
        recyclerDiscount.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        discountsAdapter = VioletBookingConfirmDiscountAdapter(menuController)
        recyclerDiscount.adapter = discountsAdapter
    }

    /**
     * Makes the container visible when the animation starts and scales it to full size; if it is
     * already at scale 1, only the visibility changes.
     */
    private fun showDiscountContainer() {
        discountContainer.animate()
                .withStartAction { discountContainer.visible() }
                .scaleX(1f)
                .scaleY(1f).start()
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        confirmBtn.background = violetDreamsButton(resources, menuController.brandColor)
    }

    override fun initPaymentRecycler() {
        super.initPaymentRecycler()
        // Added after the base sets up paymentsRv, so the Violet divider decorates the list the
        // base created.
        paymentsRv.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)))
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // Currencies that are null or empty hide totalPriceTv and leave its text unset; for
        // example, one available currency shows it and fills it with the Substance total.
        val isVisible = !menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection()
        totalPriceTv.visibleIf(isVisible)
        if (isVisible) {
            totalPriceTv.text = presenter.getSubstanceTotalPrice()
        }
    }

    /**
     * The selected button gets violet_green for its first two colours and white for the third,
     * while the other button gets white first and the border colour for the other two.
     */
    override fun selectCashButton() {
        val color = ContextCompat.getColor(context!!, R.color.violet_green)
        val inactiveColor = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)
        creditCardBtn
        colorizeButtonComponentsBg(creditCardBtn, Color.WHITE, inactiveColor, inactiveColor)
        colorizeButtonComponentsBg(cashBtn, color, color, Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val color = ContextCompat.getColor(context!!, R.color.violet_green)
        val inactiveColor = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)
        colorizeButtonComponentsBg(creditCardBtn, color, color, Color.WHITE)
        colorizeButtonComponentsBg(cashBtn, Color.WHITE, inactiveColor, inactiveColor)
    }

    /**
     * super.updateServices is not called here, so this override alone refreshes the price views.
     */
    override fun updateServices(calendarItem: CalendarItem) {
        showDiscountContainer()
        // Copies the old total before the new one is written, so the subtotal keeps the price from
        // fillViews, which can be blank if no currencies were configured.
        subtotalView.text = totalPriceTv.text
        totalView.text = presenter.getSubstanceTotalPrice()
        // Only discounted services reach the adapter; for example, three services with one
        // discounted give a one-row list.
        val discountsList = calendarItem.services.filter { it.isDiscounted }
        discountsAdapter.setData(discountsList)
    }

    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }
}
