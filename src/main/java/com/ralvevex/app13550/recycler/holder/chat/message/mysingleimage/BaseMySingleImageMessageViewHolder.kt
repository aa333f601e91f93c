/*
 * Binds one outgoing image chat message into a list row: it shows the upload loader, picks the
 * image source, shows the send status and sets the click listeners. The local file is preferred
 * over the server file, so an image still being sent shows at once. Theme subclasses override bind
 * and setListeners, call super first, and add their own styling and actions.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.mysingleimage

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
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleImageMessageViewHolder(
        root: View,
        protected val menuController: MenuController,
        protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {

    /**
     * The !! makes a layout lacking any of these ids fail as soon as the holder is created.
     */
    protected val messageIv: SelectableRoundedImageView = root.findViewById<SelectableRoundedImageView>(R.id.image_message)!!
    protected val messageDateTv: TextView = root.findViewById<TextView>(R.id.message_date)!!
    protected val retryBtn: ImageView = root.findViewById<ImageView>(R.id.retry_button)!!
    protected val loadingView: View = root.findViewById<View>(R.id.image_loader_placeholder)!!

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        // Shown only while isUploading is true and hidden otherwise; this is set on each bind,
        // because rows are recycled.
        loadingView.visibleIf(isUploading)
        // A local attachment, such as an image being sent, wins. If there is none, the first
        // server attachment is downloaded by file name with a placeholder. If neither exists,
        // nothing is set on the image view.
        if (model.attachmentModel != null) {
            messageIv.setImageURI(model.attachmentModel!!.fileUri)
        } else if (model.getFirstAttachment() != null) {
            menuController.imageDownloader.downloadArtyGeekImage(messageIv, model.getFirstAttachment()?.fileName, R.drawable.image_placeholder)
        }

        // The date text and the retry button are passed to the status helper with the brand color.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)

        // Called after the views are filled, so the listeners capture this bound model.
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        // Full screen opens by the first attachment's file name; a tap does nothing while there is
        // none (the image is still being sent).
        messageIv.setOnClickListener({
            val fileName = model.getFirstAttachment()?.fileName ?: return@setOnClickListener
            menuController.navigationController.goImageFullScreen(messageIv, fileName)
        })

        // Retry reports the bound message to the adapter callback.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }
}
