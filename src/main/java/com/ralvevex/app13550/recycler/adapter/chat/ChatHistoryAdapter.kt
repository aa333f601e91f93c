/*
 * Shows the user's chat conversations. Each row is inflated from the layout the main template
 * chooses and is bound to a ChatConversationModel. The list is replaced as a whole through addAll.
 * A change notified with a ChatMessageReceivedEvent payload hands the new message to the existing
 * holder instead of binding the row again.
 */
package com.ralvevex.app13550.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13550.recycler.holder.chat.ChatHistoryViewHolder

class ChatHistoryAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<ChatHistoryViewHolder>() {

    private val items = ArrayList<ChatConversationModel>()

    /**
     * Returns the adapter's own backing list, not a copy, so changes made through it send no
     * notifications.
     */
    fun getConversations(): ArrayList<ChatConversationModel> {
        return items
    }

    /**
     * Despite the name, this replaces the current list and does not extend it.
     */
    fun addAll(conversationModels: List<ChatConversationModel>) {
        items.clear()
        items.addAll(conversationModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder {
        val layoutId = menuController.mainTemplate.getConversationItemLayoutId()
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ChatHistoryViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    // Payloads deliver newly received chat messages for a partial rebind
    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int, events: List<Any>) {
        // Entries in the payload list that are not ChatMessageReceivedEvent are skipped. With no
        // payloads at all, the row is fully bound as in the two-argument overload.
        if (!events.isEmpty()) {
            events
                    .filter { it is ChatMessageReceivedEvent }
                    .forEach { holder.receiveNewMessage((it as ChatMessageReceivedEvent).chatMessage) }
        } else {
            val item = items[position]
            holder.bind(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
