/*
 * Gives the own audio message row its Blueberry look on top of the base binding. The bubble
 * background gets the brand tint, and the player uses the white Blueberry animation. Swiping is
 * turned off, and the remove button reports the message and its current adapter position to the
 * callback.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.view.audioplayer.AudioView
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleAudioMessageViewHolder(
        root: View,
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_layout)
    private val removeMessageBtn: FrameLayout = root.findViewById(R.id.remove_message_button)

    @CallSuper
    override fun bind(model: ChatMessage,
                      messageBackgroundType: BackgroundType,
                      isUploading: Boolean,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // Base binding runs first, because it sets up the bubble background that is tinted on the
        // next line.
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)

        messageView.background.colorizeDrawable(menuController.brandColor)

        audioView.setLottieAnimation(R.raw.chat_voice_white_blueberry)
        // Swiping is turned off on every bind, so a recycled row never keeps a swipe setting from
        // an earlier bind.
        swipeLayout.isSwipeEnabled = false
    }

    @CallSuper
    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        // adapterPosition is read when the click happens, not at bind time, so it follows later
        // inserts; it is RecyclerView.NO_POSITION (-1) while the holder has no current position.
        removeMessageBtn.setOnClickListener { onMessageItemClicked.removeMessage(chatMessage, adapterPosition) }
    }
}
