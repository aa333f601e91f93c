package com.ralvevex.app13550.recycler.holder.chat

import android.view.View

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.recycler.adapter.chat.ChatSearchAdapter

/**
 * An existing conversation among the chat search results. It shows the same row as the chat list;
 * a tap is reported to the search screen, which opens the conversation.
 */
class ChatSearchConversationViewHolder(
        root: View,
        menuController: MenuController,
        private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener
) : ChatHistoryViewHolder(root, menuController) {

    override fun onConversationClicked(model: ChatConversationModel) {
        onSendMessageClickListener.onOpenConversationClicked(model)
    }
}
