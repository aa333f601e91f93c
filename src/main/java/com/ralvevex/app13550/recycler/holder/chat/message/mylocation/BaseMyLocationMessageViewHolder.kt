/*
 * Binds a chat message in which the current user shared a location. It styles the bubble, shows
 * the address, has the status helper fill in the date and retry button, then attaches click
 * listeners. Subclasses override bind and setListeners and call super first, so the shared views
 * are set before their own extras are added.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13550.util.setupMessageBackground

import org.greenrobot.eventbus.EventBus

abstract class BaseMyLocationMessageViewHolder(
    root: View,
    protected val menuController: MenuController,
    protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {

    /**
     * Views are looked up once when the holder is created and reused on every bind, so each
     * subclass layout must provide all four ids.
     */
    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, true)
        // With no location the address text is left untouched, so a recycled holder keeps the
        // previous message's address.
        model.location?.run {
            addressTv.text = address
        }
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        // Listeners are reattached on each bind so their lambdas capture this message, not one
        // bound earlier to the same recycled holder.
        setListeners(model)
    }

    protected open fun setListeners(chatMessage: ChatMessage) {
        messageContainer.setOnClickListener {
            // Nothing is posted when either location or coordinates is null. Otherwise the chat
            // screen gets an OpenMapEvent with the coordinates and opens them in a map app.
            chatMessage.location?.coordinates?.run {
                EventBus.getDefault().post(OpenMapEvent(this))
            }
        }
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
