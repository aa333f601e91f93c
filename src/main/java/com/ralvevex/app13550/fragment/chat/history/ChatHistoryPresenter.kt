/*
 * Implements the history presenter by passing work to services taken from menuController. History
 * loading goes to the chat repository, which reports back through the view's callbacks. Chat
 * registration goes to the notification handler.
 */
package com.ralvevex.app13550.fragment.chat.history

import com.ralvevex.app13550.activity.menu.MenuController

class ChatHistoryPresenter(
    private val view: ChatHistoryContract.View,
    menuController: MenuController
) : ChatHistoryContract.Presenter() {

    private val chatRepository = menuController.chatRepository
    private val notificationHandler = menuController.notificationHandler

    override fun requestChatHistory() {
        // coroutineContext comes from BasePresenter; one view method reference handles success and
        // the other handles errors.
        chatRepository.getConversations(coroutineContext, view::onConversationsReceived,
            view::onConversationsError)
    }

    override fun registerChat(chatId: String?) {
        // A null chatId is ignored, so nothing is registered. unregisterChat follows the same
        // rule.
        chatId?.let { notificationHandler.registerChat(it) }
    }

    override fun unregisterChat(chatId: String?) {
        chatId?.let { notificationHandler.unregisterChat(it) }
    }
}
