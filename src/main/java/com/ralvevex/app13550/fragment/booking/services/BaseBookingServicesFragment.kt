/*
 * Shows the booking services of one category in a swipe-to-refresh list and lets the user pick one
 * to book. onAttach must run first, because it sets menuController, which onViewCreated and the
 * click handler use. onViewCreated reads the category from the arguments, builds the presenter and
 * starts a load. The presenter reports back through the success and error callbacks, which stop
 * the spinner and show the list. Subclasses supply the layout, the toolbar title and the adapter.
 */
package com.ralvevex.app13550.fragment.booking.services

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.recycler.adapter.booking.service.BaseBookingServiceAdapter
import com.ralvevex.app13550.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.PlaceholderView
import com.ralvevex.app13550.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingServicesFragment : BaseFragment(), BookingServicesContract.View {

    companion object {
        /**
         * Class simple name, kept as a tag for this screen.
         */
        val TAG = BaseBookingServicesFragment::class.java.simpleName

        /**
         * Argument keys written by subclass factories such as newInstance and read in
         * onViewCreated.
         */
        const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"

        /**
         * Index of the ViewFlipper child that holds the list, shown after any load result.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    abstract val layoutRes: Int
    protected lateinit var recyclerAdapter: BaseBookingServiceAdapter
    protected lateinit var presenter: BookingServicesContract.Presenter

    /**
     * Exposes the presenter to BaseFragment; since it is lateinit, reading it before onViewCreated
     * has assigned it throws.
     */
    override fun getPresenter(): BasePresenter? = presenter
    protected lateinit var menuController: MenuController
    protected lateinit var categoryName: String

    protected val toolbar: Toolbar by view(R.id.toolbar)

    protected val viewFlipper: ViewFlipper by view(R.id.service_view_flipper)

    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler_view)

    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    // Services without additional options open the calendar directly; others are selected first
    protected open val onBookingServiceItemClick = { bookingService: BookingService, position: Int ->
        Timber.d("onBookingServiceItemClick, bookingService = $bookingService")
        if (bookingService.additionalServices.isEmpty()) {
            // An empty list is passed because a service without options has no additional ids to
            // book.
            menuController.navigationController.goBookingCalendar(bookingService.id, bookingService.title, bookingService.description, mutableListOf())
        } else if (presenter.getServiceId() != bookingService.id) {
            presenter.setServiceId(bookingService.id)
            recyclerAdapter.selectItem(position)
            recycler.smoothScrollToPosition(position)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        val view = inflater.inflate(layoutRes, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle ->
            val categoryId = bundle.getInt(EXTRA_CATEGORY_ID, -1)
            // An empty name later makes onResume fall back to the SERVICES string.
            categoryName = bundle.getString(EXTRA_CATEGORY_NAME, "") ?: ""
            // The presenter must exist before recyclerAdapter() runs below, because subclass
            // adapters bind presenter methods when they are built.
            presenter = BookingServicesPresenter(this, menuController, categoryId)
        }
        placeholder.setColor(menuController.brandColor)
        recycler.apply {
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            recyclerAdapter = recyclerAdapter()
            adapter = recyclerAdapter
        }
        refreshLayout.apply {
            setColorSchemeColors(*intArrayOf(menuController.brandColor))
            // The fragment itself is the refresh listener (the View contract extends
            // OnRefreshListener), so a pull calls onRefresh and reloads.
            setOnRefreshListener(this@BaseBookingServicesFragment)
        }
        // Every view creation starts a fresh load; results come back through the two callbacks
        // below.
        presenter.requestBookingServices()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val servicesTitle = getString(R.string.SERVICES)
        // The title is set again on each resume.
        setToolbarTitle(categoryName.takeIfNotNullNorEmpty() ?: servicesTitle)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingServices()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.apply {
            // Clears the spinner so it is not left running while the screen is paused.
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRequestBookingServicesSuccess(bookingServices: MutableList<BookingService>) {
        Timber.d("onRequestBookingServicesSuccess")
        refreshLayout.isRefreshing = false
        // Both success and error switch to the list child, so the empty placeholder can show after
        // a failed load too.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        recyclerAdapter.setBookingServices(bookingServices)
    }

    override fun onRequestBookingServicesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingServicesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // The `!!` requires the fragment to be attached when the error arrives; otherwise it
        // throws.
        context!!.showErrorToast(errorId, errorMsg)
    }

    abstract fun setToolbarTitle(title: String)
    abstract fun recyclerAdapter(): BaseBookingServiceAdapter

    /**
     * The navigation drawer is turned off on this screen.
     */
    override fun isDrawerEnabled() = false
}
