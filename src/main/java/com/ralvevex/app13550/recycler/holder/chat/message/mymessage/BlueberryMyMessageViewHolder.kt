/*
 * Gives the current user's text message a brand-tinted bubble and an edit button that is revealed
 * by swiping the row.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.mymessage

import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.util.extension.android.colorizeDrawable

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyMessageViewHolder(
    root: View,
    menuController: MenuController,
    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_layout)
    private val editMessageBtn: View = root.findViewById(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        // The tint is applied after super.bind, so it acts on the background that
        // setupMessageBackground left on messageTv.
        messageTv.background.colorizeDrawable(menuController.brandColor)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        editMessageBtn.setOnClickListener {
            // The swipe layout is closed before the edit callback, so the row does not stay open
            // on the edit button.
            swipeLayout.reset()
            // adapterPosition is read at click time and is -1 if the item has left the adapter.
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }
}
