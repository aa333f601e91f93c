/*
 * Defines the contract between the chat history screen and its presenter. The view gets the
 * conversation list or an error and also handles swipe refresh and the drawer option. The
 * presenter loads history and registers or unregisters chats.
 */
package com.ralvevex.app13550.fragment.chat.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel

interface ChatHistoryContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onConversationsReceived(conversations: List<ChatConversationModel>)
        /**
         * Both values are nullable, so an implementation must handle an id, a message, both or
         * neither.
         */
        fun onConversationsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestChatHistory()
        abstract fun registerChat(chatId: String?)
        abstract fun unregisterChat(chatId: String?)
    }
}
