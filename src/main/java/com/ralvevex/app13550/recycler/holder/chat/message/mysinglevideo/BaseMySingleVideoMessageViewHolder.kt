/*
 * Binds a chat row for a message the user sent that carries one video attachment. bind switches
 * the flipper between an upload spinner and a play icon, loads or clears the thumbnail, and lets
 * ChatMessageStatusHelper fill in the date and retry state. It then calls setListeners with the
 * same model. Subclasses override both methods and call super first, so the base views and
 * listeners are always set before their own.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.mysinglevideo

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.recycler.util.ChatMessageStatusHelper
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleVideoMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    protected val messageIv: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)
    private val loadingVf: ViewFlipper = root.findViewById(R.id.loading_view_flipper)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        // Holders are recycled, so the flipper is reset on every bind. While uploading it shows
        // child 1 (loading), otherwise child 0 (play).
        loadingVf.displayedChild = if (isUploading) LOADING_CHILD else PLAY_CHILD
        // The thumbnail is fetched only when there is no attachmentModel and server attachments
        // exist. Otherwise the drawable is cleared, so a recycled view never keeps another
        // message's image.
        if (model.attachmentModel == null && model.attachments != null) {
            menuController.imageDownloader.downloadArtyGeekImage(messageIv, model.getFirstAttachment()?.thumbnail, R.drawable.image_placeholder)
        } else {
            messageIv.setImageDrawable(null)
        }
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        setListeners(model)
    }

    protected open fun setListeners(model: ChatMessage) {
        messageIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The type is read from the first attachment at click time. YOUTUBE opens its
                // fileName as a URI through ACTION_VIEW. Every other type opens the full-screen
                // player with the thumbnail and the fileName, or the url when fileName is null.
                when (model.attachments?.getOrNull(0)?.type) {
                    ServerAttachmentType.YOUTUBE -> {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.getFirstAttachment()?.fileName))
                        messageDateTv.context.startActivity(intent)
                    }
                    else -> menuController.navigationController.goVideoFullScreen(messageIv, model.getFirstAttachment()?.thumbnail,
                            model.getFirstAttachment()?.fileName ?: model.getFirstAttachment()?.url!!)
                }
            }
        })
        // A retry passes the bound model back to the adapter callback. The adapter decides how to
        // resend it.
        retryBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onMessageItemClicked.onRetryClicked(model)
            }
        })
    }

    /**
     * These values are ViewFlipper child indices, so they must match the child order of
     * loading_view_flipper in the layout.
     */
    companion object {
        private const val PLAY_CHILD = 0
        private const val LOADING_CHILD = 1
    }

}
