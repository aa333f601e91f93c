/*
 * Declares Retrofit endpoints for in-app chat. It covers searching conversations and new users,
 * paging a conversation's messages and opening the support conversation. It also covers sending,
 * editing and deleting messages and posting typing and seen signals. Paged calls return
 * PaginationResponse and use nullable query values as optional filters. New messages are sent as
 * ChatCreateMessage and come back as ChatMessage, which editMessage also takes as its body.
 */
package com.ralvevex.app13550.component.network.api

import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.chat.ChatSeenModel
import com.ralvevex.app13550.model.chat.ConversationId
import com.ralvevex.app13550.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.chat.search.newuserconversation.NewUserConversationModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {

    /**
     * A null search or conversationId drops its query key, while count is always sent.
     */
    @GET("v2/Chat/App")
    fun getSearchedModels(
        @Query("search") search: String?,
        @Query("conversationId") conversationId: String?,
        @Query("count") count: Int
    ): Deferred<PaginationResponse<ChatConversationModel>>

    /**
     * A null messageId drops that query key, so the request carries only the conversation id in
     * the path.
     */
    @GET("v2/Chat/App/{conversationId}")
    fun getConversationMessages(
        @Path("conversationId") conversationId: String,
        @Query("messageId") messageId: Int?
    ): Deferred<PaginationResponse<ChatMessage>>

    /**
     * A null search or clientId is omitted, while count is always sent.
     */
    @GET("v2/Chat/App/Search")
    fun getSearchedNewUser(
        @Query("search") search: String?,
        @Query("clientId") clientId: Int?,
        @Query("count") count: Int
    ): Deferred<PaginationResponse<NewUserConversationModel>>

    /**
     * These paths have no v2 prefix. conversations() returns a plain list with no paging, unlike
     * getSearchedModels.
     */
    @GET("Chat/App/Support")
    fun conversationWithAdmin(): Deferred<ChatConversationModel>

    @GET("Chat/App")
    fun conversations(): Deferred<List<ChatConversationModel>>

    @POST("Chat/App")
    fun sendMessage(@Body message: ChatCreateMessage): Deferred<ChatMessage>

    @PUT("Chat/App")
    fun editMessage(@Body message: ChatMessage): Deferred<ChatMessage>

    /**
     * The message id goes in the query string, not the path, and the reply is parsed as a
     * ChatMessage.
     */
    @DELETE("Chat/App")
    fun deleteMessage(@Query("messageId") messageId: Int): Deferred<ChatMessage>

    /**
     * The typing and seen signals return a raw ResponseBody whose content is not parsed.
     */
    @PUT("Chat/IsTyping")
    fun sendIsTyping(@Body request: ConversationId): Deferred<ResponseBody>

    @PUT("Chat/Seen")
    fun sendSeen(@Body request: ChatSeenModel): Deferred<ResponseBody>
}
