/*
 * Defines the contract between the chat room screen and its presenter. The view also acts as the
 * bottom picker click listener, the swipe refresh listener, the ChatRoomAdapter message action
 * callback and the drawer option handler. It gets one callback for each presenter outcome. The
 * presenter side covers the admin conversation, pages of messages, sending, editing and deleting
 * messages, file upload, seen and typing signals, chat registration and not-sent messages.
 */
package com.ralvevex.app13550.fragment.chat.room

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.chat.ListItem
import com.ralvevex.app13550.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13550.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.file.UploadedFileModel
import com.ralvevex.app13550.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.view.ChatBottomPicker

interface ChatRoomContract {

    interface View : ChatBottomPicker.OnPickerItemsClickListener, SwipeRefreshLayout.OnRefreshListener,
        ChatRoomAdapter.MessagesActionCallback, OnDrawerOptionEnabled {

        fun onConversationWithAdminReceived(conversation: ChatConversationModel?)
        fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?)
        /**
         * isPagination matches the flag given to getConversationMessages, so the view can tell a
         * further page from a first load.
         */
        fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean)
        fun onMessagesReceivedError(errorId: Int?, errorMsg: String?)
        fun onMessageSentSuccess(message: ChatMessage)
        fun onMessageSentError()
        fun onMessageEditSuccess(message: ChatMessage)
        /**
         * adapterPosition is the one passed to removeMessage, so the view can remove that row
         * directly.
         */
        fun onDeleteMessageSuccess(adapterPosition: Int)
        fun onDeleteMessageFail(errorId: Int?, errorMsg: String?)
        /**
         * Pairs the upload result with the AttachmentModel given to upload.
         */
        fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel)
        fun onUploadError(errorId: Int?, errorMsg: String?)
        fun addNotSentMessages(chatMessages: MutableList<ChatMessage>)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestConversationWithAdmin()
        /**
         * conversationId and lastMessageId may both be null.
         */
        internal abstract fun getConversationMessages(conversationId: String?, lastMessageId: Int?, isPagination: Boolean)
        internal abstract fun requestSendMessage(messageObj: ChatCreateMessage)
        internal abstract fun requestEditMessage(messageObj: ChatMessage?)
        internal abstract fun sendSeenRequest(messages: List<ListItem>, conversationData: ChatConversationData)
        internal abstract fun removeMessage(message: ChatMessage, adapterPosition: Int)
        internal abstract fun upload(attachment: AttachmentModel)
        internal abstract fun cancelUpload()
        internal abstract fun sendIsTyping(conversationId: String?)
        /**
         * This method, tryGetNotSentMessages and removeNotSentMessageIfNeed all handle unsent
         * messages. The view receives such messages through addNotSentMessages.
         */
        internal abstract fun saveRetryMessage(messageToRetry: ChatMessage)
        internal abstract fun registerChat(chatId: String?)
        internal abstract fun unregisterChat(chatId: String?)
        internal abstract fun tryGetNotSentMessages(chatId: String?)
        internal abstract fun removeNotSentMessageIfNeed(message: ChatMessage)
    }
}
