/*
 * Defines both sides of the chat search screen: a presenter that runs conversation and new-user
 * searches, and a view that receives each result or error.
 */
package com.ralvevex.app13550.fragment.chat.search

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.BasePaginationListView
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13550.recycler.adapter.chat.ChatSearchAdapter

interface ChatSearchContract {

    abstract class Presenter : BasePresenter() {
        /**
         * The fragment passes null as conversationId for the first page and the last loaded
         * conversation id after that; count is the page size.
         */
        abstract fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean)
        /**
         * Unlike the conversation cursor, the user cursor is an Int id.
         */
        abstract fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean)
    }

    /**
     * Combines the pagination, pull-to-refresh, adapter click and drawer interfaces; each search
     * kind reports back through one success callback and one error callback.
     */
    interface View : BasePaginationListView, SwipeRefreshLayout.OnRefreshListener, 
            ChatSearchAdapter.OnSendMessageClickListener, OnDrawerOptionEnabled {
        fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean)
        fun onSearchConversationError(errorId: Int?, errorMsg: String?)
        fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean)
        fun onSearchNewUserError(errorId: Int?, errorMsg: String?)
    }
}
