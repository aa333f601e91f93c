/*
 * Adds the owner's avatar and a selection-driven edit menu to the current user's text message row.
 * Tapping the text or the row asks the callback to select or clear this row. The edit button's
 * visibility, set from isSelected on each bind, is the state that decides which. Pressing edit
 * hides the button and hands the message and position to the callback.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.isVisible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.view.substance.SubstanceMenuView

class SubstanceMyMessageViewHolder(
    root: View,
    menuController: MenuController,
    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogoIv: ImageView = root.findViewById(R.id.user_logo)
    private val editMessageBtn: SubstanceMenuView = root.findViewById(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, model.owner.imageName, R.drawable.placeholder_user_image)
        editMessageBtn.visibleIf(isSelected)
        editMessageBtn.setText(R.string.EDIT)
        editMessageBtn.setIcon(R.drawable.ic_edit_substance)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        // The text and the row get the same listener, because a tap on messageTv goes to its own
        // listener and does not reach root.
        messageTv.setOnClickListener {
            selectMessage()
        }
        root.setOnClickListener {
            selectMessage()
        }
        editMessageBtn.setOnClickListener {
            // Hiding the button first means a later tap on the row sends the position again
            // instead of -1.
            editMessageBtn.gone()
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }

    // -1 clears the selection when the edit button is already shown
    private fun selectMessage() {
        onMessageItemClicked.selectMessage(if (editMessageBtn.isVisible()) -1 else adapterPosition)
    }
}
