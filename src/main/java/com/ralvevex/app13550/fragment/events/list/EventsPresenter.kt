/*
 * Drives the events list. loadEvents fetches the first page, and loadMoreEvents fetches the next
 * one using the id of the last event seen as the cursor. Both loads share the paging state:
 * isLoading is set before each request and cleared in either callback, while isLast and
 * lastEventId are updated from each successful response. Attend toggles call the repository and
 * ask the view to refresh that one event. Sharing builds a message and keeps the ShareHelper, so
 * that onPause can cancel it.
 */
package com.ralvevex.app13550.fragment.events.list

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.model.event.EventsResponseModel
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.model.tool.ShareMessageBuilder
import com.ralvevex.app13550.util.ShareHelper

import timber.log.Timber

class EventsPresenter(private val view: EventsContract.View,
                      private val menuController: MenuController)
    : EventsContract.Presenter() {

    private var isLoading: Boolean = false
    private var isLast: Boolean = false
    /**
     * Null until a page with items arrives; it is sent as the cursor by loadMoreEvents, whereas
     * loadEvents passes null.
     */
    private var lastEventId: Long? = null

    private val eventRepository = menuController.eventRepository
    private var shareHelper: ShareHelper? = null

    override fun serverTitle(): String {
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }

    override fun loadEvents() {
        Timber.d("loadEvents")
        isLoading = true
        eventRepository.getEvents(
            null,
            coroutineContext,
            { response: EventsResponseModel ->
                findLastItemId(response)
                view.onGetEventsSuccess(response)
            },
            { errorId: Int?, message: String? ->
                isLoading = false
                view.onRequestError(errorId, message)
            }
        )
    }

    override fun loadMoreEvents() {
        Timber.d("loadMoreEvents")
        isLoading = true
        eventRepository.getEvents(
            lastEventId,
            coroutineContext,
            { response: EventsResponseModel ->
                findLastItemId(response)
                view.onLoadMoreEventsSuccess(response)
            },
            { errorId: Int?, message: String? ->
                isLoading = false
                view.onRequestError(errorId, message)
            }
        )
    }

    /**
     * Besides the id, this clears isLoading and copies isLast. Example: a page holding events 5, 8
     * and 12 sets lastEventId to 12. An empty page keeps the previous id, so the cursor is not
     * reset.
     */
    private fun findLastItemId(response: EventsResponseModel) {
        isLoading = false
        this.isLast = response.isLast
        if (response.data.isNotEmpty()) {
            lastEventId = response.data.get(response.data.size - 1).id
        }
    }

    /**
     * True only when the server has not flagged the last page and no load is in flight; an attend
     * request does not count as loading.
     */
    override fun shouldLoadMore() = !isLast && !isLoading

    private fun subscribeEvent(eventId: Long) {
        // On success the view refreshes just this event by id; failures go to the same error
        // handler as the list loads.
        eventRepository.subscribeEvent(
            eventId,
            coroutineContext,
            { view.updateEvent(eventId) },
            { errorId: Int?, message: String? -> view.onRequestError(errorId, message) }
        )
    }

    private fun unSubscribeEvent(eventId: Long) {
        eventRepository.unSubscribeEvent(
            eventId,
            coroutineContext,
            { view.updateEvent(eventId) },
            { errorId: Int?, message: String? -> view.onRequestError(errorId, message) }
        )
    }

    /**
     * true sends a subscribe request; false sends an unsubscribe request.
     */
    override fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean) {
        if (isSubscribe) {
            subscribeEvent(eventId)
        } else {
            unSubscribeEvent(eventId)
        }
    }

    override fun onPause() {
        // Cancels work from the most recent share, and does nothing if no share has been started.
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        Timber.d("shareEvent")
        // The !! throws if the fragment is not attached to a context.
        val shareMessage = ShareMessageBuilder.createShareEventMessage(
            fragment.context!!,
            menuController.appConfigStorage.appSettings.shareConfig,
            event
        )
        // Kept in a field so onPause can reach it; each new share replaces the previous helper.
        shareHelper = ShareHelper(
            fragment,
            shareMessage,
            null,
            null,
            menuController.appConfigStorage.appBrand
        )
        shareHelper!!.share()
    }
}
