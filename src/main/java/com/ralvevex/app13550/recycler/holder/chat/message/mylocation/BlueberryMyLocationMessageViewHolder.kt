/*
 * Adds a tinted bubble, a map preview and a remove button to the location message row.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.getGoogleMapLink

class BlueberryMyLocationMessageViewHolder(
    root: View,
    menuController: MenuController,
    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val mapIv = root.findViewById<ImageView>(R.id.my_location_msg_map)
    private val removeMessageBtn: View = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // This runs after super.bind has applied the background setup, so the brand tint is the
        // last change made to the drawable.
        messageContainer.background.colorizeDrawable(menuController.brandColor)
        // The preview is requested only when a location exists, and the placeholder is passed to
        // the downloader. Without a location, mapIv is left as it was.
        model.location?.run {
            menuController.imageDownloader.downloadSimpleImage(getGoogleMapLink(), R.drawable.image_placeholder, mapIv)
        }
    }

    override fun setListeners(chatMessage: ChatMessage) {
        super.setListeners(chatMessage)
        removeMessageBtn.setOnClickListener {
            // adapterPosition is read at click time, so it reflects moves made since binding. It
            // is -1 (NO_POSITION) if the item is no longer in the adapter.
            onMessageItemClicked.removeMessage(chatMessage, adapterPosition)
        }
    }
}
