/*
 * Base screen for confirming a booking: it shows the booked services, staff, payment choices and a
 * coupon field, and sends every user action to a BookingConfirmPresenter built from the fragment
 * arguments. The host activity is taken as MenuController in onAttach, and onViewCreated then
 * reads settings, wires listeners and adapters, builds the presenter and fills the views, in that
 * order. The presenter answers through the View callbacks, which swap the confirm button for a
 * progress view, show the payment panel, or report coupon and confirmation results. Subclasses
 * supply the layout, the payment panel and how the cash and card buttons look when selected.
 */
package com.ralvevex.app13550.fragment.booking.confirm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13550.model.booking.BookingConfirmResponse
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.settings.AppSettings
import com.ralvevex.app13550.model.shop.coupon.CouponModel
import com.ralvevex.app13550.recycler.adapter.booking.confirmservice.BookingConfirmServiceAdapter
import com.ralvevex.app13550.recycler.adapter.payment.BasePaymentTypeAdapter
import com.ralvevex.app13550.recycler.adapter.payment.BookingPaymentTypeAdapter
import com.ralvevex.app13550.util.CalendarHelper
import com.ralvevex.app13550.util.extension.android.activity
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.coupon.BaseCouponView
import com.google.android.material.textfield.TextInputEditText
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

abstract class BaseBookingConfirmFragment : BaseFragment(), BookingConfirmContract.View,
        BaseCouponView.OnButtonsClickListener, BasePaymentPanelFragment.OnConfirmButtonClickListener {

    companion object {
        val TAG: String = BaseBookingConfirmFragment::class.java.simpleName

        const val EXTRA_CALENDAR_ITEM = "EXTRA_CALENDAR_ITEM"
        const val EXTRA_SELECTED_STAFF_ID = "EXTRA_SELECTED_STAFF_ID"

        /**
         * Staff id that means no particular staff was chosen, so fillViews shows the placeholder
         * image and the ANY label.
         */
        private const val NO_SELECTED_STAFF_ID = -1
        /**
         * Child indexes of confirmVf: 0 holds the confirm button and 1 holds the progress view.
         */
        private const val VIEW_FLIPPER_DISPLAY_BUTTON = 0
        private const val VIEW_FLIPPER_DISPLAY_PROGRESS = 1
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val servicesRv: RecyclerView by view(R.id.recycler_services)
    protected val paymentsRv: RecyclerView by view(R.id.recycler_payment_types)
    protected val totalPriceTv: TextView by view(R.id.total_time_price)
    protected val staffIv: CircleImageView by view(R.id.staff_image)
    protected val staffNameTv: TextView by view(R.id.staff_name)
    protected val comment: TextInputEditText by view(R.id.comment)
    protected val cashBtn: Button by view(R.id.cash)
    protected val creditCardBtn: Button by view(R.id.credit_card)
    protected val confirmVf: ViewFlipper by view(R.id.button_view_flipper)
    protected val confirmBtn: Button by view(R.id.confirm_button_booking)
    protected val couponView: BaseCouponView by view(R.id.coupon_view)
    protected val paymentTypeContainerLl: LinearLayout by view(R.id.payment_type_container)

    protected lateinit var menuController: MenuController

    protected lateinit var presenter: BookingConfirmContract.Presenter

    override fun getPresenter(): BasePresenter? = presenter
    protected lateinit var appSettings: AppSettings
    private lateinit var calendarHelper: CalendarHelper

    private lateinit var bookingConfirmServicesAdapter: BookingConfirmServiceAdapter
    private lateinit var bookingPaymentTypeAdapter: BasePaymentTypeAdapter

    private lateinit var panelFragment: BasePaymentPanelFragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Done here so menuController exists before onViewCreated reads appConfigStorage and
        // builds adapters with it.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Must come before initPaymentRecycler, which fills the payment adapter from
        // appSettings.paymentProviders.
        appSettings = menuController.appConfigStorage.appSettings
        calendarHelper = CalendarHelper(this)

        // The click lambdas only read presenter when clicked, so they can be set before the
        // presenter exists.
        initListeners()
        initServicesRecycler()
        initPaymentRecycler()

        val calendarItem: CalendarItem? = arguments!!.getParcelable(EXTRA_CALENDAR_ITEM)
        val selectedStaffId: Int? = arguments!!.getInt(EXTRA_SELECTED_STAFF_ID)
        // The presenter is created only when a calendar item was passed, and initViews calls into
        // the presenter, so the presenter is assigned first.
        calendarItem?.let {
            presenter = BookingConfirmPresenter(this, menuController, it, selectedStaffId!!)
            initViews(it)
            fillViews(it, selectedStaffId)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets calendarHelper finish the permission request started in
        // onRequestBookingConfirmSuccess.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    override fun isDrawerEnabled() = false

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        toolbar.title = getString(R.string.CONFIRMATION)
    }

    override fun onApplyButtonClicked(couponText: String) {
        when {
            // An empty code is rejected here with a toast and never reaches the presenter.
            couponText.isEmpty() -> showErrorToast(context!!, R.string.ERROR_COUPON_CODE_IS_INVALID)
            else -> presenter.applyBookingCoupon(couponText)
        }
    }

    override fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse) {
        // Restores the confirm button first, then adds the booking to the device calendar, asking
        // for permission if needed. Only when that flow calls back does the presenter complete the
        // booking with the purchase response.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
        calendarHelper.requestPermissionAndInsertToAndroidCalendar(response.bookingConfirmInfo) {
            presenter.completeBooking(response.purchaseResponse)
        }
    }

    override fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        showErrorToast(context!!, errorId, errorMsg)
        // Switching back to the button lets the user try to confirm again after the error.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
    }

    override fun onRequestApplyCouponSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
    }

    override fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    override fun updateServices(calendarItem: CalendarItem) {
        bookingConfirmServicesAdapter.setData(calendarItem)
    }

    override fun showConfirmButtonProgress() {
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_PROGRESS
    }

    override fun showPaymentPanel(totalPrice: Double, deposit: Double) {
        // Stored in panelFragment so onConfirmButtonClicked can dismiss this same panel later.
        panelFragment = getPaymentPanelInstance(totalPrice, deposit)
        panelFragment.setOnConfirmButtonClickListener(this)
        panelFragment.show(childFragmentManager, BasePaymentPanelFragment.TAG)
    }

    /**
     * Called by the panel that showPaymentPanel opened. The panel is dismissed first, then the
     * comment, coupon code and the full-payment flag go to the presenter.
     */
    override fun onConfirmButtonClicked(isFull: Boolean) {
        Timber.d("onConfirmButtonClicked, isFull = $isFull")
        panelFragment.dismiss()
        presenter.onPanelConfirmButtonClicked(comment.text.toString(), couponView.getCouponCode(), isFull)
    }

    override fun showPaymentProviderError() =
            showErrorToast(context!!, R.string.CHOOSE_CREDIT_SYSTEM_LABEL)

    abstract fun getLayoutRes(): Int

    abstract fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment

    abstract fun selectCashButton()

    abstract fun selectCreditCardButton()

    /**
     * Cash takes priority over card. With both enabled, cash is selected and the payment type list
     * stays hidden. With only card enabled, card is selected and the list is shown. With neither
     * enabled, nothing is selected. The selection still happens even if no service has a price and
     * both buttons are hidden.
     */
    open fun initViews(calendarItem: CalendarItem) = with(calendarItem) {
        // Payment buttons are shown only if at least one service has a price
        val isPaymentAvailable = services.any { !(it.prices.isEmpty()) }

        cashBtn.visibleIf(appSettings.isCashPaymentAvailable && isPaymentAvailable)
        creditCardBtn.visibleIf(appSettings.isCreditCardPaymentAvailable && isPaymentAvailable)

        when {
            appSettings.isCashPaymentAvailable -> {
                selectCashButton()
                presenter.onCashButtonClicked()
            }
            appSettings.isCreditCardPaymentAvailable -> {
                selectCreditCardButton()
                presenter.onCreditCardButtonClicked()
            }
        }

        when {
            // Opens the provider list at start only when card is the sole payment method, because
            // the cash path keeps it closed.
            appSettings.isCreditCardPaymentAvailable && !appSettings.isCashPaymentAvailable -> showPaymentTypes()
        }

        // Selects the first provider by default, whichever button was chosen.
        bookingPaymentTypeAdapter.selectFirstItem()
    }

    private fun initListeners() {
        couponView.setOnButtonsClickListener(this)

        cashBtn.setOnClickListener {
            Timber.d("onCashButtonClicked")
            selectCashButton()
            presenter.onCashButtonClicked()
            // Cash needs no provider, so the provider list is collapsed.
            hidePaymentTypes()
        }

        creditCardBtn.setOnClickListener {
            Timber.d("onCreditCardButtonClicked")
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
            showPaymentTypes()
        }

        confirmBtn.setOnClickListener {
            Timber.d("onConfirmButtonClicked")
            // Sends the comment and current coupon code. The presenter decides whether to show the
            // payment panel or the progress view.
            presenter.onConfirmButtonClicked(comment.text.toString(), couponView.getCouponCode())
        }
    }

    private fun showPaymentTypes() {
        // Made visible before scaling up, so the growth animation can be seen.
        paymentTypeContainerLl.visible()
        paymentTypeContainerLl.animate().scaleX(1f).scaleY(1f).start()
    }

    private fun hidePaymentTypes() {
        // The view is set to gone only in the end action, after the shrink finishes. Hiding it
        // earlier would cut the animation short.
        paymentTypeContainerLl.animate().scaleX(0f).scaleY(0f).withEndAction {
            paymentTypeContainerLl.gone()
        }.start()
    }

    private fun initServicesRecycler() {
        servicesRv.setHasFixedSize(true)
        servicesRv.layoutManager = LinearLayoutManager(servicesRv.activity, LinearLayoutManager.VERTICAL, false)
        bookingConfirmServicesAdapter = BookingConfirmServiceAdapter(menuController)
        servicesRv.adapter = bookingConfirmServicesAdapter
    }

    protected open fun initPaymentRecycler() {
        paymentsRv.setHasFixedSize(true)
        paymentsRv.layoutManager = LinearLayoutManager(paymentsRv.activity, LinearLayoutManager.VERTICAL, false)

        // Only the clicked position reaches the presenter, which maps it to a provider itself.
        bookingPaymentTypeAdapter = BookingPaymentTypeAdapter(menuController) { position -> presenter.onPaymentTypeClicked(position)
        }.apply { addAll(appSettings.paymentProviders) }

        paymentsRv.adapter = bookingPaymentTypeAdapter
    }

    protected open fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        bookingConfirmServicesAdapter.setData(calendarItem)

        // A chosen staff member is shown using the first entry of calendarItem.staffs, which
        // assumes that list is not empty. With NO_SELECTED_STAFF_ID the placeholder and the ANY
        // text are shown instead.
        if (selectedStaffId != NO_SELECTED_STAFF_ID) {
            menuController.imageDownloader.downloadArtyGeekImage(staffIv,
                    calendarItem.staffs.first().image,
                    R.drawable.placeholder_user_image)
            staffNameTv.text = calendarItem.staffs.first().name
        } else {
            staffIv.setImageResource(R.drawable.placeholder_user_image)
            staffNameTv.text = getString(R.string.ANY)
        }
    }

}
