/*
 * Wraps each chat endpoint of ChatApi in a callback-style call. Every method asks chatApi for the
 * request and hands it to runAsync, or to runWithoutResultAsync when no body is delivered, along
 * with the caller's CoroutineContext, onSuccess, onFailed and the shared tokenErrorHandler. The
 * class keeps no state beyond its two constructor references, so calls do not depend on each
 * other's order. Every method returns Unit, so a caller learns the outcome only through onSuccess
 * or onFailed, and onFailed's message may be null.
 */
package com.ralvevex.app13550.component.network.repository

import com.ralvevex.app13550.component.network.TokenErrorHandler
import com.ralvevex.app13550.component.network.api.ChatApi
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.chat.ChatSeenModel
import com.ralvevex.app13550.model.chat.ConversationId
import com.ralvevex.app13550.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13550.util.extension.runAsync
import com.ralvevex.app13550.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

/**
 * Both dependencies are injected and never reassigned, and the same tokenErrorHandler is passed to
 * every request this class starts.
 */
class ChatRepository(
    private val chatApi: ChatApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    fun sendMessage(
        message: ChatCreateMessage,
        coroutineContext: CoroutineContext,
        onSuccess: (chatMessage: ChatMessage) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        // onSuccess is handed the ChatMessage decoded from the response, which is a different type
        // from the ChatCreateMessage argument.
        chatApi.sendMessage(message).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    fun editMessage(
        message: ChatMessage,
        coroutineContext: CoroutineContext,
        onSuccess: (chatMessage: ChatMessage) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        chatApi.editMessage(message).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * This call takes no id, so which conversation comes back is decided entirely by
     * chatApi.conversationWithAdmin.
     */
    fun getConversationWithAdmin(
        coroutineContext: CoroutineContext,
        onSuccess: (conversation: ChatConversationModel) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        chatApi.conversationWithAdmin().runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    fun getConversations(
        coroutineContext: CoroutineContext,
        onSuccess: (conversations: List<ChatConversationModel>) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        chatApi.conversations().runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * messageId is nullable and forwarded unchanged, so a null reaches
     * chatApi.getConversationMessages as it is. The page comes back wrapped in a
     * PaginationResponse.
     */
    fun getConversationMessages(
        conversationId: String, messageId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (conversations: PaginationResponse<ChatMessage>) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        chatApi.getConversationMessages(conversationId, messageId).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    fun sendIsTyping(
        request: ConversationId,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        // runWithoutResultAsync is used here because onSuccess takes no arguments. Only the fact
        // of success is passed on, never any response content.
        chatApi.sendIsTyping(request).runWithoutResultAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    fun sendSeen(
        request: ChatSeenModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        // Takes the same no-result path as sendIsTyping, and a failure still reaches onFailed with
        // a code.
        chatApi.sendSeen(request).runWithoutResultAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * key and conversationId may both be null and are forwarded unchanged with count to
     * chatApi.getSearchedModels. No validation or trimming happens here.
     */
    fun getChatSearchResult(
        key: String?,
        conversationId: String?,
        count: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (conversations: PaginationResponse<ChatConversationModel>) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        chatApi.getSearchedModels(key, conversationId, count).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * Mirrors getChatSearchResult, but filters by the nullable clientId and yields pages of
     * NewUserConversationModel from chatApi.getSearchedNewUser.
     */
    fun getChatSearchNewUser(
        key: String?,
        clientId: Int?,
        count: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (conversations: PaginationResponse<NewUserConversationModel>) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        chatApi.getSearchedNewUser(key, clientId, count).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * Unlike deleteFeed and deleteComment in FeedRepository, this uses runAsync, so onSuccess
     * receives the ChatMessage from the response rather than no value.
     */
    fun deleteMessage(
        messageId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (message: ChatMessage) -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        chatApi.deleteMessage(messageId).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }
}
