/*
 * Shows chat search results in one mixed list: existing conversations, users who have no
 * conversation yet, and an optional delimiter row stored as a null entry. The add...List methods
 * replace the list, and the ...PaginationList methods append a page to it. Each row's view type
 * comes from its model, or is the delimiter type when the entry is null. The holders for both
 * kinds of result get the OnSendMessageClickListener to report taps.
 */
package com.ralvevex.app13550.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.chat.search.BaseChatSearchModel
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13550.recycler.holder.chat.ChatSearchConversationViewHolder
import com.ralvevex.app13550.recycler.holder.chat.ChatSearchDelimeterViewHolder
import com.ralvevex.app13550.recycler.holder.chat.ChatSearchUserViewHolder

import timber.log.Timber

class ChatSearchAdapter(
        val menuController: MenuController,
        private val onSendMessageClickListener: OnSendMessageClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Public values that a model's viewType is compared against in onCreateViewHolder and
         * onBindViewHolder.
         */
        const val CONVERSATION_VIEW_TYPE = 0
        const val USER_VIEW_TYPE = 1
        /**
         * Never comes from a model; getItemViewType returns it only for null entries.
         */
        private const val DELIMETER_VIEW_TYPE = 2
    }

    /**
     * A null entry is the delimiter row, not missing data.
     */
    private val chatSearchModels: MutableList<BaseChatSearchModel?> = mutableListOf()

    fun addChatConversationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("ChatSearchAdapter add all")
        chatSearchModels.clear()
        chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    fun addUserConversationList(userConversations: List<NewUserConversationModel>) {
        Timber.d("addUserConversationList")
        chatSearchModels.clear()
        chatSearchModels.addAll(userConversations)
        notifyDataSetChanged()
    }

    /**
     * Appends without clearing, so a delimiter added earlier stays between the old results and
     * this page.
     */
    fun addUserPaginationList(userConversationModels: List<NewUserConversationModel>) {
        Timber.d("addUserPaginationList")
        chatSearchModels.addAll(userConversationModels)
        notifyDataSetChanged()
    }

    fun addConversationPaginationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("addConversationPaginationList")
        chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    /**
     * The contains(null) check keeps at most one delimiter. No change is notified here, so the new
     * row is drawn only after a later notification, such as one of the pagination calls.
     */
    fun addDelimeter() {
        Timber.d("addDelimeter")
        if (!chatSearchModels.contains(null)) {
            chatSearchModels.add(null)
        }
    }

    /**
     * The layout for each type comes from the main template; any view type other than the three
     * constants throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            CONVERSATION_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatSearchConversationItemLayoutId(),
                        parent, false)
                ChatSearchConversationViewHolder(view, menuController, onSendMessageClickListener)
            }
            USER_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatSearchUserItemLayoutId(),
                        parent, false)
                ChatSearchUserViewHolder(view, menuController, onSendMessageClickListener)
            }
            DELIMETER_VIEW_TYPE -> {
                val view = inflater.inflate(
                        menuController.mainTemplate.getChatSearchDelimiterLayoutId(), parent, false)
                ChatSearchDelimeterViewHolder(view)
            }
            else -> {
                throw IllegalArgumentException("View type not found")
            }
        }
    }

    /**
     * Delimiter rows have no branch because they have no data to bind. The casts work only while
     * each model's viewType matches its class, for example a ChatConversationModel reporting
     * CONVERSATION_VIEW_TYPE.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = holder.itemViewType
        val model = chatSearchModels.get(position)
        when (type) {
            CONVERSATION_VIEW_TYPE -> {
                val conversationHolder: ChatSearchConversationViewHolder = holder as ChatSearchConversationViewHolder
                conversationHolder.bind(model as ChatConversationModel)
            }
            USER_VIEW_TYPE -> {
                val conversationHolder: ChatSearchUserViewHolder = holder as ChatSearchUserViewHolder
                conversationHolder.bind(model as NewUserConversationModel)
            }
        }
    }

    /**
     * A non-null model reports its own view type, and a null entry becomes the delimiter row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = chatSearchModels.get(position)
        return if (item != null) {
            item.viewType
        } else {
            DELIMETER_VIEW_TYPE
        }
    }

    override fun getItemCount(): Int {
        return chatSearchModels.size
    }

    /**
     * The adapter passes this listener to both the conversation holders and the user holders, so
     * the tap on a row becomes one of these two calls.
     */
    interface OnSendMessageClickListener {
        fun onOpenConversationClicked(chatConversation: ChatConversationModel)
        fun onCreateConversationClicked(chatConversation: NewUserConversationModel)
    }
}
