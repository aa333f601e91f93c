/*
 * Shows one event's details in a fragment whose layout and toolbar title come from subclasses,
 * while EventDetailsPresenter does the loading. onAttach takes the MenuController from the host
 * activity, onViewCreated builds the presenter with it and requests the event named by the
 * EXTRA_EVENT_ID argument, and swipe-to-refresh repeats that request. The presenter answers
 * through onLoadEventSuccess or onRequestError. On success, fillData picks the image and click
 * action from the first attachment, then initViews sets section visibility and setListeners wires
 * the clicks.
 */
package com.ralvevex.app13550.fragment.events.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.FullscreenImageActivity
import com.ralvevex.app13550.activity.FullscreenWebViewActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13550.util.toast.showErrorToast

import org.joda.time.LocalDateTime

import timber.log.Timber

abstract class BaseEventDetailsFragment : BaseFragment(), EventDetailsContract.View {

    companion object {
        val TAG: String = BaseEventDetailsFragment::class.java.simpleName

        const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"

        /**
         * Index of the flipper child that holds the content. Both success and error switch to it.
         */
        private const val CONTENT_VIEW_CHILD_ID = 1
    }

    protected val toolbar: Toolbar by view(R.id.toolbarLayout)
    protected val viewFlipper: ViewFlipper by view(R.id.event_details_view_flipper)
    protected val swipeRefreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val titleTv: TextView by view(R.id.title)
    protected val descriptionTv: TextView by view(R.id.description)
    protected val imageIv: ImageView by view(R.id.image)
    protected val locationTv: TextView by view(R.id.location)

    protected val containerAttendLl: LinearLayout by view(R.id.container_attend)
    protected val attendIconIv: ImageView by view(R.id.attend_icon)
    protected val attendTv: TextView by view(R.id.attend_text)

    protected val containerFinishedLl: LinearLayout by view(R.id.container_finished)

    protected val playIv: ImageView by view(R.id.play)
    protected val placeholderView: View by view(R.id.placeholder)

    protected lateinit var presenter: EventDetailsContract.Presenter
    override fun getPresenter(): com.ralvevex.app13550.base.fragment.BasePresenter? = presenter
    protected lateinit var menuController: MenuController

    /**
     * Assigned only in fillData for image, video, YouTube and Youku attachments. The click
     * handlers read it when a click happens, so the latest load's action is used.
     */
    private lateinit var imageClickListener: (view: View) -> Unit

    override fun isDrawerEnabled(): Boolean = false

    @get:LayoutRes
    abstract val layoutRes: Int

    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController. onAttach runs before onViewCreated, so
        // the presenter and the refresh colours can rely on this field.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    /**
     * The container is passed only for layout params. The fragment manager attaches the view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated()")
        // A new presenter is built each time the view is created, after menuController is set.
        presenter = EventDetailsPresenter(this, menuController)

        initRefreshLayout()

        // The arguments bundle must exist. A missing id key yields 0L from getLong.
        presenter.loadEventDetails(arguments!!.getLong(EXTRA_EVENT_ID))
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume()")
        // Runs after onViewCreated, so the presenter already exists. A null result from
        // takeIfNotNullNorEmpty falls back to the EVENTS string.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.EVENTS))
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so it is not still spinning when the fragment returns.
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.destroyDrawingCache()
        swipeRefreshLayout.clearAnimation()
        presenter.onPause()
    }

    private fun initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeColors(menuController.brandColor)
        // This fragment is the listener, so a pull calls onRefresh and reloads the same event id.
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Returns true only for the calendar item, which consumes it. Other items are left to other
     * handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId == R.id.menu_item_calendar) {
                menuController.navigationController.goEventsCalendar()
                true
            } else {
                false
            }

    override fun onRefresh() {
        presenter.loadEventDetails(arguments!!.getLong(EXTRA_EVENT_ID))
    }

    override fun onLoadEventSuccess(event: Event) {
        swipeRefreshLayout.isRefreshing = false
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        fillData(event)
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        // Needs an attached context. The flipper still moves to the content child, which keeps
        // whatever was last filled in.
        showErrorToast(context!!, errorId, errorMsg)
        swipeRefreshLayout.isRefreshing = false
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
    }

    open fun fillData(event: Event) {
        var eventFileName: String? = null
        // An empty attachment list gives a null type and falls to else. In that case eventFileName
        // stays null and no click action is assigned.
        when (event.attachments.firstOrNull()?.type) {
            ServerAttachmentType.IMAGE -> {
                // Images load the file itself. Video and web attachments below load their
                // thumbnail and show the play icon instead.
                eventFileName = event.attachments.first().fileName
                imageClickListener = {
                    FullscreenImageActivity.start(menuController.activity, imageIv, eventFileName!!)
                }
            }
            ServerAttachmentType.VIDEO -> {
                eventFileName = event.attachments.first().thumbnail
                playIv.visible()
                imageClickListener = {
                    menuController.navigationController.goVideoFullScreen(imageIv, eventFileName, event.attachments.first().fileName!!)
                }
            }
            ServerAttachmentType.YOUTUBE,
            ServerAttachmentType.YOUKU -> {
                eventFileName = event.attachments.first().thumbnail
                playIv.visible()
                imageClickListener = {
                    FullscreenWebViewActivity.startMe(context!!, event.attachments.first())
                }
            }
            else -> {}
        }

        // Receives null when the first attachment is missing or of another type.
        menuController.imageDownloader.downloadArtyGeekImage(imageIv, eventFileName)

        titleTv.text = event.name
        descriptionTv.text = event.description

        initViews(event)
        setListeners(event)
    }

    open fun initViews(event: Event) {
        // True when there is no first attachment or its fileName is null or empty. In that case
        // the placeholder replaces the image.
        val placeHolderNeeded = event.attachments.firstOrNull()?.fileName.isNullOrEmpty()

        placeholderView.visibleIf(placeHolderNeeded)
        imageIv.visibleIf(!placeHolderNeeded)

        // The attend section shows only for subscribable-state events that are not finished. The
        // finished section shows whenever the event is finished.
        containerAttendLl.visibleIf(isSubscribeAllowed(event) && !isEventFinished(event))
        containerFinishedLl.visibleIf(isEventFinished(event))
    }

    open fun setListeners(event: Event) {
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            presenter.onEventAttendClicked()
        }
        imageIv.setOnClickListener {
            // Both the image and the play icon run the same stored action.
            imageClickListener(it)
        }
        playIv.setOnClickListener {
            imageClickListener(it)
        }
    }

    private fun isSubscribeAllowed(event: Event): Boolean {
        // True exactly when canSubscribe and isSubscribed differ. For example, true with false
        // shows the section, false with true shows it, and equal values hide it.
        return event.canSubscribe && !event.isSubscribed || !event.canSubscribe && event.isSubscribed
    }

    // Events without an end date count as finished one day after their start
    private fun isEventFinished(event: Event): Boolean {
        // An endDate earlier than now decides alone. With no endDate, a start at 18:00 counts as
        // finished only after 18:00 the next day, compared against the device's local time.
        return event.endDate?.isBefore(LocalDateTime.now()) ?: event.startDate.plusDays(1).isBefore(LocalDateTime.now())
    }
}
