/*
 * Abstract base for a booking calendar screen that reads the service id, additional service ids,
 * category name and description from the fragment arguments, then asks the subclass for its
 * layout, presenter, staff and date adapters, time list setup and toolbar title. In onViewCreated
 * the views and recyclers are set up, then the calendar is requested. The presenter answers
 * through the contract callbacks: a success or an error stops the refresh indicator and flips to
 * the recycler child, and a success also triggers date and free-time fetches. Staff clicks and the
 * next button pass the user's choices back to the presenter. The MenuController obtained in
 * onAttach is used later for the brand colour and for navigation.
 */
package com.ralvevex.app13550.fragment.booking.calendar.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13550.fragment.booking.calendar.presenter.BaseBookingCalendarPresenter
import com.ralvevex.app13550.model.booking.single.FullCalendar
import com.ralvevex.app13550.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13550.recycler.adapter.booking.date.BaseBookingDateAdapter
import com.ralvevex.app13550.recycler.adapter.booking.staff.BaseBookingStaffAdapter
import com.ralvevex.app13550.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13550.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.ExpandableTextView
import timber.log.Timber

abstract class BaseBookingCalendarFragment: BaseFragment(), BookingCalendarContract.View {
    
    companion object {
        
        @JvmStatic
        val TAG: String = BaseBookingCalendarFragment::class.java.simpleName
        
        /**
         * Index of the ViewFlipper child shown whenever a calendar request finishes, on success
         * and on error alike.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
        
        /**
         * Argument keys read in onViewCreated; the service id is read with getInt, so a missing
         * key yields 0.
         */
        const val EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID"
        /**
         * Must hold an integer ArrayList; when it is absent, the list of additional services is
         * treated as empty.
         */
        const val EXTRA_ADDITIONAL_SERVICE_IDS = "EXTRA_ADDITIONAL_SERVICE_IDS"
        const val EXTRA_SERVICE_CATEGORY_NAME = "EXTRA_SERVICE_CATEGORY_NAME"
        const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"
        
    }
    
    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.calendar_view_flipper)
    protected val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val staffRv by view<RecyclerView>(R.id.recycler_staff)
    protected val datesRv by view<RecyclerView>(R.id.recycler_date)
    protected val timesRv by view<RecyclerView>(R.id.recycler_time)
    protected val monthTv by view<TextView>(R.id.month)
    protected val nextBtn by view<Button>(R.id.next_button)
    protected val tvDescription by view<ExpandableTextView>(R.id.tvDescription)
    protected val tvDescriptionLabel by view<TextView>(R.id.tvLabelDescription)
    
    protected lateinit var menuController: MenuController
    protected lateinit var categoryName: String
    
    /**
     * Marks the tapped row in the adapter and stores the staff id in the presenter before asking
     * it for default free times, so the refetch is issued after the new id is set.
     */
    protected open val onBookingStaffItemClick: (staffId: Int, position: Int) -> Unit = { staffId, position ->
        Timber.d("onBookingStaffItemClick")
        bookingStaffAdapter.selectItem(position)
        presenter.setSelectedStaffId(staffId)
        presenter.fetchDefaultFreeTimes()
    }
    
    /**
     * Assigned in initDatesRecycler; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var dateLayoutManager: LinearLayoutManager
    /**
     * Assigned in initStaffRecycler; onRequestDefaultFullCalendarSuccess fills it with the staff
     * from the response.
     */
    protected lateinit var bookingStaffAdapter: BaseBookingStaffAdapter
    protected lateinit var bookingDatesAdapter: BaseBookingDateAdapter
    
    /**
     * Built in onViewCreated from the subclass factory; getPresenter throws if the base class
     * calls it before then.
     */
    protected lateinit var presenter: BookingCalendarContract.Presenter

    override fun getPresenter(): BasePresenter? = presenter
    
    abstract fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): BaseBookingCalendarPresenter
    
    abstract fun getLayoutRes(): Int
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity must implement MenuController; onViewCreated relies on it for the
        // brand colour and the next button relies on it for navigation.
        menuController = context.castActivity(MenuController::class.java)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("onCreateView")
        // attachToRoot is false, so the container only supplies layout parameters.
        val view = inflater.inflate(getLayoutRes(), container, false)
        return view
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        
        // The click handler reads presenter only when tapped, by which time the presenter has been
        // assigned further down in this method.
        initListeners()
        // Throws if the fragment was created without an arguments bundle.
        val arguments = arguments!!
        val serviceId = arguments.getInt(EXTRA_SERVICE_ID)
        // The default covers a missing key; the elvis operator covers a key stored with a null
        // value.
        this.categoryName = arguments.getString(EXTRA_SERVICE_CATEGORY_NAME, "") ?: ""
        
        val additionalServiceIdList = arguments.getIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS)
        // A missing list becomes empty: no key gives an empty list, so the staff recycler stays
        // visible.
        val additionalServiceIds = additionalServiceIdList?.toList() ?: emptyList()
        
        // Throws ClassCastException if the subclass returns a presenter that does not implement
        // the contract.
        presenter = getBookingCalendarPresenter(serviceId, additionalServiceIds) as BookingCalendarContract.Presenter
        val list = additionalServiceIdList?.toList() ?: emptyList()
        initViewsByAdditionalServiceIds(serviceId, list)

        val description = arguments.getString(EXTRA_DESCRIPTION, "") ?: ""
        // An empty description hides both the text and its label; otherwise only the text is set
        // and the label keeps its layout visibility.
        if (description.isEmpty()) {
            tvDescription.visibility = View.GONE
            tvDescriptionLabel.visibility = View.GONE
        } else {
            tvDescription.text = description
        }

        // The month label is filled later through updateCurrentMonth.
        presenter.fetchCurrentMonth()
        
        // The adapters are created before requestCalendar, because the success callbacks write
        // into these lateinit fields.
        initStaffRecycler()
        initDatesRecycler()
        initTimesRecycler()
        
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // Pull-to-refresh re-requests the calendar through onRefresh.
        refreshLayout.setOnRefreshListener(this)
        presenter.requestCalendar()
    }
    
    protected open fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        // The staff list shows only when there are no additional services: an empty list shows it,
        // while [5, 7] hides it.
        staffRv.visibleIf(additionalServiceIds.isEmpty())
    }
    
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Falls back to the CATEGORY string when no category name was passed.
        setToolbarTitle(categoryName.takeIfNotNullNorEmpty() ?: getString(R.string.CATEGORY))
    }
    
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stop the refresh indicator and drop any leftover animation
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }
    
    private fun initStaffRecycler() {
        staffRv.setHasFixedSize(true)
        staffRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        staffRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(staffRv.context))
        bookingStaffAdapter = getStaffAdapter()
        staffRv.adapter = bookingStaffAdapter
    }
    
    abstract fun getStaffAdapter(): BaseBookingStaffAdapter
    
    protected open fun initDatesRecycler() {
        datesRv.setHasFixedSize(true)
        dateLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        datesRv.layoutManager = dateLayoutManager
        bookingDatesAdapter = getDatesAdapter()
        datesRv.adapter = bookingDatesAdapter
    }
    
    abstract fun getDatesAdapter(): BaseBookingDateAdapter
    
    abstract fun initTimesRecycler()
    
    protected open fun initListeners() {
        nextBtn.setOnClickListener {
            Timber.d("onNextButtonClick")
            // A null selection shows a SELECT_DATE error toast; otherwise the app navigates to
            // confirmation with the selected item and staff id.
            val selectedCalendarItem = presenter.getSelectedCalendarItem()
            if (selectedCalendarItem != null) {
                menuController.navigationController.goBookingConfirm(selectedCalendarItem, presenter.getSelectedStaffId())
            } else {
                showErrorToast(context!!, R.string.SELECT_DATE)
            }
        }
    }
    
    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestCalendar()
    }
    
    /**
     * The default calendar refreshes the staff adapter, then requests dates and default free
     * times.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        showRecyclerViews()
        bookingStaffAdapter.setBookingStaffs(response.appointment.staffs)
        presenter.fetchDates()
        presenter.fetchDefaultFreeTimes()
    }
    
    /**
     * The suggested calendar leaves the staff list untouched and requests suggested free times
     * instead.
     */
    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        showRecyclerViews()
        presenter.fetchDates()
        presenter.fetchSuggestedFreeTimes()
    }
    
    private fun showRecyclerViews() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        refreshLayout.isRefreshing = false
        // Errors also switch to the recycler child, so the screen shows its content area together
        // with the toast.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        showErrorToast(context!!, errorId, errorMsg)
    }
    
    override fun updateCurrentMonth(month: String) {
        monthTv.text = month
    }
    
    abstract fun setToolbarTitle(title: String)
    
    /**
     * The navigation drawer is disabled on this screen.
     */
    override fun isDrawerEnabled() = false
    
}
