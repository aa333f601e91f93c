/*
 * Turns chat room view requests into calls on the chat, file and notification services. Each call
 * passes the presenter's coroutineContext and sends its success or failure callback back to the
 * matching view method. Messages that could not be sent are kept in a retry table. That table is
 * created the first time it is needed and registered through addCloseable. Uploads are sent by
 * attachment type to one of four file repository calls, and typing and seen notices ignore both
 * outcomes.
 */
package com.ralvevex.app13550.fragment.chat.room

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.repository.ChatRepository
import com.ralvevex.app13550.component.network.repository.FileRepository
import com.ralvevex.app13550.component.notification.NotificationHandler
import com.ralvevex.app13550.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app13550.model.chat.ChatSeenModel
import com.ralvevex.app13550.model.chat.ConversationId
import com.ralvevex.app13550.model.chat.ListItem
import com.ralvevex.app13550.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13550.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app13550.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13550.util.getLastMessage
import com.ralvevex.app13550.util.isExistMoreThenOneMessage

import java.util.ArrayList

internal class ChatRoomPresenter(private val view: ChatRoomContract.View,
                                 menuController: MenuController) : ChatRoomContract.Presenter() {

    private val mChatRepository: ChatRepository = menuController.chatRepository
    private val mFileRepository: FileRepository = menuController.fileRepository
    private val mNotificationHandler: NotificationHandler = menuController.notificationHandler
    /**
     * Each of the three retry methods checks isInitialized and creates the table if needed, so
     * they can be called in any order.
     */
    private lateinit var mRetryMessageRepository: ChatRetryMessageTableRepository

    public override fun registerChat(chatId: String?) {
        if (chatId != null) mNotificationHandler.registerChat(chatId)
    }

    public override fun unregisterChat(chatId: String?) {
        if (chatId != null) mNotificationHandler.unregisterChat(chatId)
    }

    public override fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean) {
        // A null conversationId throws NullPointerException here, before any request is made;
        // isPagination is only handed back to the view with the response.
        mChatRepository.getConversationMessages(conversationId!!, messageId,
                coroutineContext, { response ->
            view.onMessagesReceived(response, isPagination)
        }, view::onMessagesReceivedError)
    }

    public override fun requestConversationWithAdmin() {
        mChatRepository.getConversationWithAdmin(coroutineContext, { result ->
            view.onConversationWithAdminReceived(result)
        }, view::onConversationWithAdminReceivedError)
    }

    public override fun requestSendMessage(message: ChatCreateMessage) {
        // Both error arguments are dropped, so the view learns only that sending failed, not why.
        mChatRepository.sendMessage(message, coroutineContext, { result ->
            view.onMessageSentSuccess(result)
        }, { _, _ ->
            view.onMessageSentError()
        })
    }

    public override fun requestEditMessage(message: ChatMessage?) {
        // An edit failure is reported through the same onMessageSentError as a send failure, and a
        // null message throws before the request.
        mChatRepository.editMessage(message!!, coroutineContext, { result ->
            view.onMessageEditSuccess(result)
        }, { _, _ ->
            view.onMessageSentError()
        })
    }

    public override fun saveRetryMessage(messageToRetry: ChatMessage) {
        if (!::mRetryMessageRepository.isInitialized) {
            mRetryMessageRepository = ChatRetryMessageTableRepository().also {
                addCloseable(it)
            }
        }
        // Stored under the message's own conversationId, which is the key tryGetNotSentMessages
        // later reads with chatId.
        mRetryMessageRepository.add(messageToRetry.conversationId, messageToRetry)
    }

    public override fun sendIsTyping(conversationId: String?) {
        // Fire and forget: the success and error callbacks are empty, so a failed typing notice is
        // never shown.
        mChatRepository.sendIsTyping(ConversationId(conversationId),
                coroutineContext, {}) { _, _ -> }
    }

    private fun sendSeen(conversationId: String, lastMessageId: Int) {
        mChatRepository.sendSeen(ChatSeenModel(conversationId, lastMessageId),
                coroutineContext, {}) { _, _ -> }
    }

    /**
     * No per-upload handle is kept, so cancelling is done through onDestroy.
     */
    public override fun cancelUpload() {
        onDestroy()
    }

    public override fun upload(attachment: AttachmentModel) {
        // Any type other than these four throws IllegalArgumentException with no message.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment)
            ServerAttachmentType.AUDIO -> uploadAudioFile(attachment)
            ServerAttachmentType.FILE -> uploadFile(attachment)
            else -> throw IllegalArgumentException()
        }
    }

    public override fun tryGetNotSentMessages(chatId: String?) {
        if (!::mRetryMessageRepository.isInitialized) {
            mRetryMessageRepository = ChatRetryMessageTableRepository().also {
                addCloseable(it)
            }
        }
        // The stored values are copied into a new ArrayList before the view receives them.
        val messages = ArrayList(mRetryMessageRepository.toValuesList(chatId))
        view.addNotSentMessages(messages)
    }

    public override fun removeNotSentMessageIfNeed(message: ChatMessage) {
        if (!::mRetryMessageRepository.isInitialized) {
            mRetryMessageRepository = ChatRetryMessageTableRepository().also {
                addCloseable(it)
            }
        }
        mRetryMessageRepository.remove(message)
    }

    override fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData) {
        // A seen notice is sent only when the conversation has an id and the listItems check
        // passes; if no last message is found, nothing is sent.
        if (conversationData.hasConversationId && isExistMoreThenOneMessage(listItems)) {
            val lastMessage = getLastMessage(listItems)
            if (lastMessage != null) {
                // The !! depends on hasConversationId having been true in the check above.
                sendSeen(conversationData.conversationId!!, lastMessage.id)
            }
        }
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        // adapterPosition is captured when the request is made and handed back on success, so the
        // view is told which row to drop.
        mChatRepository.deleteMessage(message.id, coroutineContext, {
            view.onDeleteMessageSuccess(adapterPosition)
        }, view::onDeleteMessageFail)
    }

    private fun uploadImage(attachment: AttachmentModel) {
        // An empty response reaches neither onUploadSuccess nor onUploadError, so the view gets no
        // result. Only the first entry is used when there are several.
        mFileRepository.uploadImage(attachment.fileUri, coroutineContext, { response ->
            if (response.isNotEmpty()) view.onUploadSuccess(response.first(), attachment)
        }, view::onUploadError)
    }

    private fun uploadVideo(attachment: AttachmentModel) {
        mFileRepository.uploadVideo(attachment.fileUri, coroutineContext, { response ->
            if (response.isNotEmpty()) view.onUploadSuccess(response.first(), attachment)
        }, view::onUploadError)
    }

    private fun uploadAudioFile(attachment: AttachmentModel) {
        mFileRepository.uploadAudio(attachment.fileUri, coroutineContext, { response ->
            if (response.isNotEmpty()) view.onUploadSuccess(response.first(), attachment)
        }, view::onUploadError)
    }

    private fun uploadFile(attachment: AttachmentModel) {
        mFileRepository.uploadFile(attachment.fileUri, coroutineContext, { response ->
            if (response.isNotEmpty()) view.onUploadSuccess(response.first(), attachment)
        }, view::onUploadError)
    }

}
