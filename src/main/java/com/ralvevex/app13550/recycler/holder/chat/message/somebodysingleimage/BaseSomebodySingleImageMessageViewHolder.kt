/*
 * Binds a message from another member that carries one image. The sender picture and the image are
 * loaded through the shared image downloader with their placeholders, and the time is shown. Tap
 * handlers are then attached. Subclasses add background styling before or after calling this bind.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.somebodysingleimage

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
import com.ralvevex.app13550.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

@Suppress("LeakingThis")
abstract class BaseSomebodySingleImageMessageViewHolder(root: View, protected val menuController: MenuController): RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val imageView: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        val attachment  = model.getFirstAttachment()
        // A message with no attachment passes null as the file name, leaving the downloader its
        // placeholder to fall back on.
        menuController.imageDownloader.downloadArtyGeekImage(imageView, attachment?.fileName, R.drawable.image_placeholder)

        messageDate.text = model.createdOn.getDefaultTime()

        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val client = model.owner
            if (MemberType.CLIENT == client.memberType) {
                menuController.navigationController.goProfile(client.id)
            }
        }

        imageView.setOnClickListener {
            // The attachment is read again at tap time. When there is none, the tap is ignored,
            // but an attachment with a null file name throws.
            val attachment = model.getFirstAttachment() ?: return@setOnClickListener
            menuController.navigationController.goImageFullScreen(imageView, attachment.fileName!!)
        }
    }
}
