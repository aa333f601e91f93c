/*
 * Binds one outgoing audio chat message into a list row: it attaches the player, stops any earlier
 * playback, styles the bubble, picks the file to play and shows the send status. Theme subclasses
 * override bind and initListeners, call super first as @CallSuper requires, and then add their own
 * styling. bind calls initListeners last, so every click listener captures the message that was
 * just bound.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13550.util.audioUrl
import com.ralvevex.app13550.util.setupMessageBackground
import com.ralvevex.app13550.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseMySingleAudioMessageViewHolder(
        root: View,
        protected val menuController: MenuController,
        protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {

    /**
     * Views are looked up once, when the holder is created, and then reused on every bind; a
     * layout lacking any of these ids fails at construction, because each type is non-null.
     */
    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage,
                  messageBackgroundType: BackgroundType,
                  isUploading: Boolean,
                  onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // The player is set and stop is called on every bind, because a recycled row may still
        // hold the audio state of the message it showed before.
        audioView.setPlayer(ExoAudioPlayer.from(menuController.activity))
        audioView.stop()
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)

        // This may be null; the safe call then passes null to audioUrl, and the Elvis operator
        // falls back to the local file URI.
        val attachmentModel = model.getFirstAttachment()
        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        // The server file once uploaded; until then the local file of the message being sent.
        audioView.setPlayingFileSource(audioUrl(attachmentModel?.fileName)
                ?: model.attachmentModel?.fileUri?.toString())

        // The date text and the retry button are handed to the status helper together with the
        // brand color.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)

        // Runs last, after the views are filled; subclasses add their own listeners on top of the
        // retry one.
        initListeners(model)
    }

    @CallSuper
    protected open fun initListeners(chatMessage: ChatMessage) {
        // The lambda captures this message, so each rebind replaces it and a retry always targets
        // the message now shown.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
