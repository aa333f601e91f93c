package com.ralvevex.app13550.recycler.holder.chat.message.somebodyfile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.MemberType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.chat.chatmessage.firstAttachment
import com.ralvevex.app13550.util.downloadUrl
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.fileUrl
import com.ralvevex.app13550.util.getDefaultTime
import com.ralvevex.app13550.util.setupMessageBackground

/**
 * A file message from another member: the sender's avatar, the file name in a bubble and the time.
 * Tapping the bubble downloads the file; tapping the avatar of a client opens their profile.
 * Subclasses call super first in bind.
 */
abstract class BaseSomebodySingleFileMessageViewHolder(
    root: View,
    protected val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val fileNameTv: TextView = root.findViewById(R.id.file_name)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // false: the bubble takes the shapes of the other side of the chat.
        setupMessageBackground(menuController, messageBackgroundType, messageView, false)
        messageView.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        fileNameTv.text = model.firstAttachment?.displayName
        messageDateTv.text = getDefaultTime(model.createdOn)
        // Set on every bind, so a recycled holder acts on the message it shows now.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        messageView.setOnClickListener {
            val firstAttachment = model.firstAttachment
            firstAttachment?.fileName?.let { downloadUrl(menuController, firstAttachment.displayName, fileUrl(it)) }
        }
        userLogo.setOnClickListener {
            val owner = model.owner
            // Only client members have a profile to open.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
    }
}
