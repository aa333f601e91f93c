/*
 * Extends the base video row with a swipe layout and a remove button. bind runs the base binding
 * first, then turns swiping off and applies the image background for the given
 * messageBackgroundType. Because the base bind ends by calling setListeners, this class's override
 * runs inside super.bind. That override adds the remove handler after the base click and retry
 * handlers.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.mysinglevideo

import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.util.setupImageMsgBackground

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleVideoMessageViewHolder(root: View, menuController: MenuController, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.chat_image_my_message_swipe)
    private val removeBtn: View = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        // This is reset on each bind, so a recycled row never keeps swiping enabled.
        swipeLayout.isSwipeEnabled = false
        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        removeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // adapterPosition is read at click time, not bind time, so it reflects the row's
                // current place. It is RecyclerView.NO_POSITION (-1) if the row has left the
                // adapter.
                onMessageItemClicked.removeMessage(model, adapterPosition)
            }
        })
    }

}
