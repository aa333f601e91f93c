/*
 * Shows the client's appointments as a paged list and lets a row be declined. Page requests go
 * through getAppointmentsPaginationInfo, which sets isLoading. The presenter answers with
 * onAppointmentPaginationInfoRequestSuccess or showErrorToast, and both clear isLoading.
 * isNeedToLoadMore combines that flag with isLast to gate bottom-scroll loads. A decline starts as
 * a DeclineAppointmentEvent on the default EventBus and passes through a confirmation dialog and
 * presenter.requestDeclineBooking. It ends in onAppointmentDeclined, which removes the calendar
 * event and marks the row. declinedPosition carries the row across that round trip.
 */
package com.ralvevex.app13550.fragment.history.myappointmentlist

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.BasePaginationListFragment
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.eventbus.TryAgainEvent
import com.ralvevex.app13550.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13550.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13550.recycler.adapter.history.MyAppointmentListAdapter
import com.ralvevex.app13550.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13550.util.CalendarHelper
import com.ralvevex.app13550.util.msToHours
import com.ralvevex.app13550.util.showSnackbar
import com.ralvevex.app13550.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13550.util.extension.android.showInfoToast
import com.ralvevex.app13550.util.extension.android.showSuccessToast
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * The appointments tab of my profile: a paginated list of the client's bookings, each of which can
 * be declined from its row.
 */
class MyAppointmentListFragment : BasePaginationListFragment(), MyAppointmentListContract.View {

    /**
     * Anchor view for the error snackbar.
     */
    private val root: LinearLayout by view(R.id.root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)
    /**
     * Shown whenever the adapter lists at least one appointment, hidden otherwise.
     */
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)

    private lateinit var presenter: MyAppointmentListContract.Presenter

    override fun getPresenter(): MyAppointmentListContract.Presenter = presenter

    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: MyAppointmentListAdapter
    private lateinit var calendarHelper: CalendarHelper

    /**
     * True from a request made through getAppointmentsPaginationInfo until its success or error
     * callback arrives.
     */
    private var isLoading = false
    /**
     * Overwritten by every successful page, so a pull-to-refresh can allow paging again.
     */
    private var isLast = false

    /**
     * Adapter position of the appointment whose decline request is in flight.
     */
    private var declinedPosition = -1

    companion object {
        fun newInstance(): MyAppointmentListFragment = MyAppointmentListFragment()
    }

    /**
     * Depends on menuController, which onAttach sets before the layout is inflated.
     */
    override fun getLayoutResId() = menuController.mainTemplate.getMyAppointmentsListFragmentLayoutId()

    /**
     * Blocks further page requests after the last page or while one is still in flight.
     */
    override fun isNeedToLoadMore(): Boolean = !isLast && !isLoading

    /**
     * Fetches the page after the last loaded item, as the contract defines isPagination = true.
     */
    override fun loadMoreItems() = getAppointmentsPaginationInfo(true)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registered here and unregistered in onDestroyView, so the decline subscription lives
        // exactly as long as the view.
        EventBus.getDefault().register(this)
        // The helper is given this fragment, and permission results are forwarded to it from
        // onRequestPermissionsResult.
        calendarHelper = CalendarHelper(this)
        initRefreshLayout()
        initRecycler()
        // Built after initRecycler because the success callback writes into recyclerAdapter.
        presenter = MyAppointmentListPresenter(this, menuController)
        // The first page is requested straight from the presenter rather than through
        // getAppointmentsPaginationInfo.
        presenter.requestMyAppointmentsPaginationInfo(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener {
            refreshLayout.isRefreshing = true
            // A refresh always asks for the first page again.
            getAppointmentsPaginationInfo(false)
        }
    }

    private fun initRecycler() = recycler.apply {
        addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!, R.drawable.recycler_profile_line_divider)))
        val layoutManager = LinearLayoutManager(activity)
        setLayoutManager(layoutManager)
        val recyclerAdapter = MyAppointmentListAdapter(menuController)
        this@MyAppointmentListFragment.recyclerAdapter = recyclerAdapter
        setAdapter(recyclerAdapter)
        // This fragment receives the bottom-scroll callbacks, which lead to isNeedToLoadMore and
        // loadMoreItems.
        addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this@MyAppointmentListFragment))
    }

    private fun getAppointmentsPaginationInfo(isPagination: Boolean) {
        presenter.requestMyAppointmentsPaginationInfo(isPagination)
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    override fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean) {
        Timber.d("onAppointmentPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        // For a non-empty page, isPagination tells the adapter whether the rows are a fresh first
        // page or a further page after existing rows.
        response.data?.takeIf { it.isNotEmpty() }?.let { appointments ->
            card.visible()
            recyclerAdapter.updateAppointments(appointments, isPagination)
        } ?: run {
            // Empty page: show the card only if earlier appointments are still listed
            if (!isPagination) response.data?.let { recyclerAdapter.updateAppointments(it, false) }
            // Example: a refresh that returns an empty list empties the adapter, so itemCount is 0
            // and the card hides. An empty further page leaves the existing rows alone, so the
            // card stays visible.
            card.visibleIf(recyclerAdapter.itemCount != 0)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        isLoading = false
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        // The snackbar's action posts a TryAgainEvent on the default bus.
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    /**
     * Posted by a row's decline button. Outside the cancellation window a toast names the window
     * instead of opening the confirmation dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeclineAppointmentReceived(event: DeclineAppointmentEvent) {
        Timber.d("onDeclineAppointmentReceived, position ${event.position}")
        // When the appointment is outside the window, bookingCancellationTimeMs is converted with
        // msToHours and shown in the toast instead of the dialog.
        if (!event.appointment.isAbleToCancel) {
            showInfoToast(getString(R.string.CANT_DECLINE_BEFORE_TIME,
                    msToHours(menuController.appConfigStorage.appSettings.bookingCancellationTimeMs)))
            return
        }
        ConfirmationDialogBuilder(context!!, menuController)
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL) { it.dismiss() }
                .setPositiveButton(R.string.DECLINE) {
                    it.dismiss()
                    // Stored only when the user confirms, so cancelling the dialog leaves
                    // declinedPosition as it was.
                    declinedPosition = event.position
                    presenter.requestDeclineBooking(event.appointment)
                }.show()
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        // Copied before the calendar callback, so the row marked is the one stored when the
        // decline succeeded.
        val position = declinedPosition
        // The row is marked cancelled once the calendar helper has removed the event.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel) {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
            recyclerAdapter.declineAppointment(position)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets the helper go on with a calendar deletion that was waiting for permission.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }
}
