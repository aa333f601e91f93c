/*
 * Shows the details of one appointment, looked up by the id passed in its arguments. Subclasses
 * supply the layout, toolbar setup, divider drawable and deposit and discount texts. onViewCreated
 * prepares the toolbar, both lists and the decline button, then creates the presenter and asks it
 * for the appointment. The presenter answers through onAppointmentReceived or showErrorToast.
 * Declining runs from the button to a confirmation dialog, the presenter, then removal from the
 * device calendar, and ends by closing the screen.
 */
package com.ralvevex.app13550.fragment.history.myappointmentinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.model.history.appointment.AppointmentService
import com.ralvevex.app13550.model.history.appointment.AppointmentStaff
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentStatus
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app13550.recycler.adapter.profile.MyBookingServiceAdapter
import com.ralvevex.app13550.recycler.adapter.profile.MyBookingStaffAdapter
import com.ralvevex.app13550.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13550.util.CalendarHelper
import com.ralvevex.app13550.util.getDefaultDate
import com.ralvevex.app13550.util.msToHours
import com.ralvevex.app13550.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.isVisible
import com.ralvevex.app13550.util.extension.android.showInfoToast
import com.ralvevex.app13550.util.extension.android.showSuccessToast
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.toast.showErrorToast

import timber.log.Timber

abstract class BaseMyAppointmentInfoFragment : BaseFragment(), BaseMyAppointmentInfoContract.View {

    companion object {

        val TAG: String = BaseMyAppointmentInfoFragment::class.java.simpleName

        private const val APPOINTMENT_ID_EXTRA = "APPOINTMENT_ID_EXTRA"
        /**
         * Callers must set this bundle as the fragment's arguments; onViewCreated dereferences
         * arguments with !!, and Bundle.getInt yields 0 if the key is absent.
         */
        fun getArgumentsBundle(appointmentId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(APPOINTMENT_ID_EXTRA, appointmentId)
            return bundle
        }

        /**
         * Index into the view flipper; both a loaded appointment and an error switch to it, so the
         * layout's first child stays visible until the presenter answers.
         */
        private const val CONTENT_CHILD = 1
    }

    protected lateinit var menuController: MenuController
    private lateinit var presenterInstance: BaseMyAppointmentInfoContract.Presenter
    protected lateinit var appointment: AppointmentModel

    private lateinit var recyclerAdapterService: MyBookingServiceAdapter
    private lateinit var recyclerAdapterStaff: MyBookingStaffAdapter

    private lateinit var calendarHelper: CalendarHelper

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, otherwise this cast throws a
        // ClassCastException on attach.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        val appointmentId = arguments!!.getInt(APPOINTMENT_ID_EXTRA)
        calendarHelper = CalendarHelper(this)
        initToolbar()
        setToolbarTitle()
        initRecyclers()
        initDeclineButton()
        // The presenter is created only after the views and adapters are ready, because its answer
        // immediately writes into them through initContent.
        presenterInstance = BaseMyAppointmentInfoPresenter(this, menuController)
        presenterInstance.requestAppointmentInfo(appointmentId)
    }

    protected abstract fun initToolbar()

    private fun setToolbarTitle() {
        toolbar.setTitle(R.string.APPOINTMENTS)
    }

    private fun initRecyclers() {
        serviceRv.run {
            layoutManager = LinearLayoutManager(context)
            // The divider drawable comes from the subclass, so each variant can style both lists
            // differently with the same setup.
            val drawable = ContextCompat.getDrawable(context!!, getDrawableDividerId())
            addItemDecoration(LineDividerItemDecorator(drawable))
            recyclerAdapterService = MyBookingServiceAdapter(menuController)
            adapter = recyclerAdapterService
        }
        staffRv.run {
            layoutManager = LinearLayoutManager(context)
            val drawable = ContextCompat.getDrawable(context!!, getDrawableDividerId())
            addItemDecoration(LineDividerItemDecorator(drawable))
            recyclerAdapterStaff = MyBookingStaffAdapter(menuController)
            adapter = recyclerAdapterStaff
        }
    }

    private fun initDeclineButton() {
        declineBookingBtn.run {
            menuController.mainTemplate.initButton(this, menuController)
            setOnClickListener {
                // appointment is assigned only in initContent. isAbleToCancel chooses between the
                // confirmation dialog and a toast naming the cancellation window.
                if (appointment.isAbleToCancel) {
                    showWouldLikeToDeclineDialog()
                } else {
                    showCantDeclineToast()
                }
            }
        }
    }

    /**
     * Subclasses that override this should call super so that appointment is stored before
     * anything reads it.
     */
    protected open fun initContent(response: AppointmentModel) {
        appointment = response
        appointmentIdTv.text = getString(R.string.ORDER_ID_WITH_NUMBER, response.getBookingId().toString())
        appointmentDateTv.text = getString(R.string.ORDER_DATE_WITH_TEXT, getDefaultDate(response.getBookingDate()))
        initRecyclerServices(response.appointmentServices)
        initRecyclerStaff(response.appointmentStaffs)
        // Called after appointment is assigned, so subclass implementations may read it.
        depositAmountTv.text = getDepositAmountText()
        discountAmountTv.text = getDiscountAmountText()
        // Only a BOOKED appointment offers the decline button; for any other status its visibility
        // is set by visibleIf as false.
        declineBookingBtn.visibleIf(response.status == AppointmentStatus.BOOKED)
    }

    protected abstract fun getDepositAmountText(): String

    protected abstract fun getDiscountAmountText(): String

    private fun initRecyclerServices(appointmentServices: List<AppointmentService>) {
        recyclerAdapterService.setModelList(appointmentServices)
    }

    private fun initRecyclerStaff(appointmentStaffs: List<AppointmentStaff>?) {
        // A null or empty staff list hides the staff list entirely. Services are always passed to
        // their adapter, even when the list is empty.
        if (appointmentStaffs != null && !appointmentStaffs.isEmpty()) {
            staffRv.isVisible()
            recyclerAdapterStaff.setModelList(appointmentStaffs)
        } else {
            staffRv.gone()
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // Errors also switch to the content child, so a failed load does not leave the first
        // flipper child on screen.
        viewFlipper.displayedChild = CONTENT_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        // The success toast, the status change and the back navigation run only inside this
        // callback, after CalendarHelper has handled the calendar permission and deletion. The
        // status is set on the fragment's own appointment field, not on the model passed in.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel) {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
            appointment.setStatusCancelled()
            activity!!.onBackPressed()
        }
    }

    override fun onAppointmentReceived(response: AppointmentModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(response)
    }

    private fun showWouldLikeToDeclineDialog() {
        Timber.d("showWouldLikeToDeclineDialog")
        val builder = ConfirmationDialogBuilder(context!!, menuController)
        builder
            .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
            .setNegativeButton(R.string.CANCEL, { dialog -> dialog.dismiss() })
            .setPositiveButton(R.string.DECLINE, {
                // The dialog is dismissed before the request. The presenter reports success
                // through onAppointmentDeclined, or failure through showErrorToast.
                it.dismiss()
                presenterInstance.requestDeclineBooking(appointment)
            })
            .show()
    }

    private fun showCantDeclineToast() {
        // The configured cancellation time is stored in milliseconds and shown to the user in
        // hours through msToHours.
        val responseMessage = getString(R.string.CANT_DECLINE_BEFORE_TIME,
            msToHours(menuController.appConfigStorage.appSettings.bookingCancellationTimeMs))
        showInfoToast(responseMessage)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results must be forwarded here, because CalendarHelper was built with this
        // fragment and waits for this callback to continue deleting the calendar entry.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    @DrawableRes
    protected abstract fun getDrawableDividerId(): Int

    /**
     * The navigation drawer is turned off on this detail screen.
     */
    override fun isDrawerEnabled(): Boolean = false

    /**
     * These views are bound by id to the fragment's inflated layout, so they can only be used
     * between onViewCreated and the destruction of the view.
     */
    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)

    private val appointmentIdTv: TextView by view(R.id.appointment_id)

    private val appointmentDateTv: TextView by view(R.id.appointment_date)

    private val depositAmountTv: TextView by view(R.id.deposit_amount)

    private val discountAmountTv: TextView by view(R.id.discount_amount)

    private val declineBookingBtn: Button by view(R.id.decline_booking_button)

    /**
     * Protected so subclasses can configure it in initToolbar; setToolbarTitle then overrides any
     * title they set with the appointments string.
     */
    protected val toolbar: Toolbar by view(R.id.toolbar)

    private val serviceRv: RecyclerView by view(R.id.service_recycler)

    private val staffRv: RecyclerView by view(R.id.staff_recycler)

    /**
     * presenterInstance is lateinit, so calling this before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    override fun getPresenter(): BaseMyAppointmentInfoContract.Presenter = presenterInstance

}
