/*
 * Gives the own image message row its Blueberry look. After the base binding, it applies the image
 * background setup for the given background type. It disables swiping and adds a remove button,
 * which reports the message and its current adapter position.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.mysingleimage

import android.view.View
import androidx.annotation.CallSuper
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.util.setupImageMsgBackground
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleImageMessageViewHolder(
        root: View,
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleImageMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_layout)
    private val removeMessageBtn: View = root.findViewById(R.id.remove_message_button)

    @CallSuper
    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        // The base binding runs first, so the image is set before its background is set up.
        super.bind(model, messageBackgroundType, isUploading)

        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)

        // Set on every bind, because rows are recycled.
        swipeLayout.isSwipeEnabled = false
    }

    @CallSuper
    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        // The position is read when the click happens and can be RecyclerView.NO_POSITION (-1) if
        // the holder has no current position.
        removeMessageBtn.setOnClickListener { onMessageItemClicked.removeMessage(model, adapterPosition) }
    }
}
