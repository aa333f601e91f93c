/*
 * Backs the chat search screen by turning view requests into repository calls and routing each
 * result or error back to the view. Conversation searches are debounced. Each call cancels the
 * still-pending runnable, stores a new one in currentCallRunnable and posts it on callHandler
 * after 300 ms, so only the last query in a quick burst reaches the repository. New-user searches
 * skip the delay and go straight to the repository. Both paths hand the isPagination flag
 * unchanged to the view's success callback.
 */
package com.ralvevex.app13550.fragment.chat.search

import android.os.Handler
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.repository.ChatRepository
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.chat.search.newuserconversation.NewUserConversationModel
import timber.log.Timber

class ChatSearchPresenter(val view: ChatSearchContract.View,
        menuController: MenuController) : ChatSearchContract.Presenter() {

    private val chatRepository: ChatRepository = menuController.chatRepository

    /**
     * Holds the most recently posted conversation search. It is the only handle
     * stopPreviousRunnable can cancel, so every searchConversations call replaces it.
     */
    private var currentCallRunnable: Runnable? = null

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the presenter.
     */
    private val callHandler: Handler = Handler()

    override fun searchConversations(query: String?, conversationId: String?,
            count: Int, isPagination: Boolean) {
        // Example: calls at 0 ms and 200 ms leave only the second runnable, which runs at 500 ms.
        // A runnable that has already run is unaffected by the removal.
        stopPreviousRunnable()
        initNewRequestRunnable(query, conversationId, count, isPagination)
        callHandler.postDelayed(currentCallRunnable, DELAY_MILLIS.toLong())
    }

    override fun searchNewUsers(query: String, clientId: Int?,
            count: Int, isPagination: Boolean) {
        performSearchUsers(query, clientId, count, isPagination)
    }

    private fun stopPreviousRunnable() {
        if (currentCallRunnable != null) {
            callHandler.removeCallbacks(currentCallRunnable)
        }
    }

    private fun initNewRequestRunnable(query: String?, conversationId: String?,
            count: Int, isPagination: Boolean) {
        // The runnable captures this call's arguments, so a delayed search runs with the values
        // given at posting time, not later ones.
        currentCallRunnable = Runnable { performSearchConversation(query, conversationId, count, isPagination) }
    }

    private fun performSearchUsers(query: String, clientId: Int?,
            count: Int, isPagination: Boolean) {
        Timber.d("performSearchUsers $isPagination")
        chatRepository.getChatSearchNewUser(query, clientId, count, coroutineContext,
                { response: PaginationResponse<NewUserConversationModel> ->
                    view.hideLoading()
                    view.onSearchNewUserSuccess(response, isPagination)
                }, { errorId: Int?, errorMsg: String? ->
                    view.hideLoading()
                    view.onSearchNewUserError(errorId, errorMsg)
                })
    }

    private fun performSearchConversation(query: String?, conversationId: String?,
            count: Int, isPagination: Boolean) {
        Timber.d("performSearchConversation $isPagination")
        chatRepository.getChatSearchResult(query, conversationId, count, coroutineContext,
                { response: PaginationResponse<ChatConversationModel> ->
                    view.onSearchConversationSuccess(response, isPagination)
                },
                { errorId: Int?, errorMsg: String? ->
                    view.hideLoading()
                    view.onSearchConversationError(errorId, errorMsg)
                })
    }

    companion object {
        private const val DELAY_MILLIS = 300
    }
}
