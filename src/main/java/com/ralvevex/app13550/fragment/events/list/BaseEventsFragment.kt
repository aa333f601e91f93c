/*
 * Runs an events list through a presenter that reports back via EventsContract.View. onAttach
 * takes the MenuController from the host activity. onViewCreated then creates EventsPresenter,
 * wires pull-to-refresh and the recycler, shows the progress bar and requests the first page. A
 * first-page success replaces the adapter's events and a load-more success appends to them; either
 * one, and any error, hides the spinners. The fragment is itself the refresh listener and all four
 * adapter click listeners, and it passes itself wherever one is needed.
 */
package com.ralvevex.app13550.fragment.events.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.maps.MapActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.model.event.EventsResponseModel
import com.ralvevex.app13550.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13550.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13550.util.toast.showErrorToast

import timber.log.Timber

/**
 * Events list with pull-to-refresh and bottom-scroll paging. Subclasses supply the layout (ids
 * toolbar, swipe_refresh, recycler and pb_loading), the adapter and the toolbar styling.
 */
abstract class BaseEventsFragment : BaseFragment(), EventsContract.View {

    /**
     * Assigned in onAttach. onViewCreated depends on it for the presenter, the refresh colours and
     * the adapter.
     */
    protected lateinit var menuController: MenuController
    /**
     * Created in onViewCreated. onResume, onPause, onRefresh and the scroll callback all read it,
     * so they rely on the view already existing.
     */
    private lateinit var presenter: EventsContract.Presenter
    /**
     * Assigned in initRecycler. Every success callback and updateEvent write into it.
     */
    private lateinit var adapter: BaseEventAdapter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val swipeRefreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recyclerView: RecyclerView by view(R.id.recycler)
    private val pbLoading: ProgressBar by view(R.id.pb_loading)

    /**
     * The returned layout must contain toolbar, swipe_refresh, recycler and pb_loading, because
     * the delegates above look those ids up.
     */
    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun setToolbarTitle(title: String)

    /**
     * BaseEventsFragment passes itself for all four listeners. An adapter's clicks therefore land
     * in the on…Click methods below.
     */
    abstract fun getRecyclerAdapter(
        menuController: MenuController,
        onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
        onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
        onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
        onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
    ): BaseEventAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never called, and the calendar item would not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Must be created before initRecycler, because the bottom-scroll callback reads presenter.
        presenter = EventsPresenter(this, menuController)

        initRefreshLayout()
        initRecycler()

        pbLoading.visible()
        presenter.loadEvents()
    }

    /**
     * A subclass that overrides this must still assign adapter, because the success callbacks
     * write into it.
     */
    open fun initRecycler() {
        val layoutManager = LinearLayoutManager(context)
        adapter = getRecyclerAdapter(menuController, this, this, this, this)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager,
            object : RecyclerBottomScrolledListener.BottomScrolledListener {
                override fun onScrolled() {
                    // The presenter decides whether another page is wanted. Only then is the
                    // progress bar shown and the next page requested.
                    if (presenter.shouldLoadMore()) {
                        pbLoading.visible()
                        presenter.loadMoreEvents()
                    }
                }
            }))
    }

    private fun initRefreshLayout() {
        // Tints the pull-to-refresh spinner with the business's brand colour.
        swipeRefreshLayout.setColorSchemeColors(menuController.brandColor)
        // Because the fragment is the listener, a pull runs onRefresh, which reloads the first
        // page.
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Uses the server's title unless it is null or empty. In that case the EVENTS string is
        // used instead, e.g. a blank server title shows the localized "Events".
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.EVENTS))
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops any running refresh animation, so the spinner is not left showing when the screen
        // comes back.
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.destroyDrawingCache()
        swipeRefreshLayout.clearAnimation()
        presenter.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The calendar item opens the events calendar and reports the item as handled. Any other item
     * goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.menu_item_calendar) {
            menuController.navigationController.goEventsCalendar()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onRefresh() {
        // Same request as the first load. onGetEventsSuccess then clears the refresh indicator and
        // replaces the list.
        presenter.loadEvents()
    }

    override fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel) {
        Timber.d("onGetEventsSuccess")
        swipeRefreshLayout.isRefreshing = false
        pbLoading.gone()
        // setEvents replaces the list. Use addEvents, as below, only for further pages.
        adapter.setEvents(eventsResponseModel.data)
    }

    override fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel) {
        Timber.d("onLoadMoreEventsSuccess")
        pbLoading.gone()
        adapter.addEvents(eventsResponseModel.data)
    }

    override fun updateEvent(eventId: Long) {
        // Lets the presenter refresh a single row by its event id, e.g. after an attend toggle.
        adapter.updateEvent(eventId)
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        swipeRefreshLayout.isRefreshing = false
        pbLoading.gone()
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onEventItemClick(event: Event) {
        Timber.d("onEventItemClick, eventId = ${event.id}")
        menuController.navigationController.goEventDetails(event.id)
    }

    override fun onEventShareItemClick(event: Event) {
        presenter.shareEvent(this, event)
    }

    override fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean) {
        // Passes the requested attend state through to the presenter unchanged.
        presenter.onEventAttendClicked(eventId, isSubscribe)
    }

    override fun onEventLocationClick(event: Event) {
        // Opens the map screen on the event's location.
        MapActivity.showLocation(context!!, event.location)
    }

    override fun isDrawerEnabled(): Boolean = true

    override fun getPresenter(): BasePresenter = presenter

    companion object {
        val TAG: String = BaseEventsFragment::class.java.simpleName
    }
}
