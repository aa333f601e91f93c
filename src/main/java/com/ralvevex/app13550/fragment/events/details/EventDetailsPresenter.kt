/*
 * Loads one event's details by id through the repository, stores the id and the loaded event, and
 * hands the event or any request error to the view. Attendance clicks choose subscribe or
 * unsubscribe from the stored event's flag, and on success both flags are flipped locally so the
 * next click takes the opposite call. loadEventDetails must succeed before onEventAttendClicked,
 * because the event is lateinit. Sharing builds a message and keeps the ShareHelper so onPause can
 * cancel it.
 */
package com.ralvevex.app13550.fragment.events.details

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.repository.EventRepository
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.model.tool.ShareMessageBuilder
import com.ralvevex.app13550.util.ShareHelper

import timber.log.Timber

class EventDetailsPresenter(private val view: EventDetailsContract.View, private val menuController: MenuController) : EventDetailsContract.Presenter() {

    companion object {
        private const val NO_EVENT_ID = -1L
    }

    private val eventRepository: EventRepository = menuController.eventRepository
    
    /**
     * Stays -1 until loadEventDetails runs, and the subscribe calls send whatever id is stored
     * here.
     */
    private var eventId = NO_EVENT_ID
    
    /**
     * Reading this before the first successful load throws UninitializedPropertyAccessException.
     */
    private lateinit var event: Event
    private var shareHelper: ShareHelper? = null

    override fun serverTitle(): String = menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)

    override fun loadEventDetails(eventId: Long) {
        Timber.d("loadEventDetails")
        this.eventId = eventId
        eventRepository.getEventDetails(eventId, coroutineContext, {
            this.event = it
            view.onLoadEventSuccess(it)
        }, view::onRequestError)
    }

    override fun onEventAttendClicked() {
        if (!event.isSubscribed) {
            subscribe()
        } else {
            unSubscribe()
        }
    }

    private fun subscribe() {
        Timber.d("subscribe")
        eventRepository.subscribeEvent(eventId, coroutineContext, {
            // Flipping both flags keeps the local state in step without a reload; for example,
            // isSubscribed=false with canSubscribe=true becomes true and false, so the next click
            // unsubscribes.
            event = event.copy(canSubscribe = !event.canSubscribe, isSubscribed = !event.isSubscribed)
            view.onSubscribeSuccess()
        }, view::onRequestError)
    }

    private fun unSubscribe() {
        Timber.d("unSubscribe")
        eventRepository.unSubscribeEvent(eventId, coroutineContext, {
            event = event.copy(canSubscribe = !event.canSubscribe, isSubscribed = !event.isSubscribed)
            view.onUnSubscribeSuccess()
        }, view::onRequestError)
    }

    override fun onPause() {
        // If no share has been started the helper is null and nothing happens.
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        val message = ShareMessageBuilder.createShareEventMessage(fragment.context!!, menuController.appConfigStorage.appSettings.shareConfig, event)
        val shareHelper = ShareHelper(fragment, message, null, null, menuController.appConfigStorage.appBrand)
        // Kept in a field so that onPause can cancel the task that is still running.
        this.shareHelper = shareHelper
        shareHelper.share()
    }
}
