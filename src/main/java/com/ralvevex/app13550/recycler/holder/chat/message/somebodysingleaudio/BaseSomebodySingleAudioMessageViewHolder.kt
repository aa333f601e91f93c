/*
 * Binds a chat message from another member that carries one audio attachment into a recycler row,
 * showing the sender's picture, the message time and a player for the file. The base class finds
 * its views once and gives the AudioView an ExoAudioPlayer built from the activity. Subclasses
 * override bind, call super first, then restyle the player. Each bind stops any playback left from
 * the row's earlier message, points the player at the new file and reattaches the tap handler on
 * the sender picture.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.somebodysingleaudio

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.MemberType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13550.util.audioUrl
import com.ralvevex.app13550.util.getDefaultTime
import com.ralvevex.app13550.util.setupMessageBackground
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

@Suppress("LeakingThis")
abstract class BaseSomebodySingleAudioMessageViewHolder(root: View,
                                                        protected val menuController: MenuController):
        RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    /**
     * Runs once per holder, so the same player serves every message this row later shows; bind
     * only changes its source.
     */
    init {
        audioView.setPlayer(ExoAudioPlayer.from(menuController.activity))
    }

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType,
                onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // Stopping first keeps a recycled row from still playing the audio of the message it
        // showed before.
        audioView.stop()
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        messageContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        val attachment = model.getFirstAttachment()

        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        // Throws a NullPointerException when the message has no attachment or its file name is
        // null, so only messages with a file can be bound here.
        audioView.setPlayingFileSource(audioUrl(attachment?.fileName!!))

        messageDate.text = model.createdOn.getDefaultTime()

        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        // The tap opens a profile only when the owner is a client member; for any other member
        // type it does nothing.
        userLogo.setOnClickListener {
            val client = model.owner
            if (MemberType.CLIENT == client.memberType) {
                menuController.navigationController.goProfile(client.id)
            }
        }
    }
}
