/*
 * Shows a fixed list of feed attachments in a RecyclerView, one holder per item, inflating each
 * row from the layout the feed template supplies. The adapter holds no mutable state: the list
 * given at construction is only read, and both click listeners go unchanged to every holder, which
 * reports crop and delete taps back through them.
 */
package com.ralvevex.app13550.recycler.adapter.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.file.FeedAttachment
import com.ralvevex.app13550.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13550.recycler.holder.feed.PostAttachmentViewHolder

class PostAttachmentAdapter(
        private val attachments: List<FeedAttachment>,
        private val menuController: MenuController,
        private val onAttachmentCropClickedListener: OnAttachmentCropClickedListener,
        private val onAttachmentDeleteClickedListener: OnAttachmentDeleteClickedListener
) : RecyclerView.Adapter<PostAttachmentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostAttachmentViewHolder {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        val view: View = LayoutInflater.from(parent.context).inflate(menuController.feedTemplate.getNewPostAttachmentLayoutRes(),
                parent, false)
        return PostAttachmentViewHolder(
                view, menuController, onAttachmentCropClickedListener, onAttachmentDeleteClickedListener
        )
    }

    override fun onBindViewHolder(holder: PostAttachmentViewHolder, position: Int) {
        holder.bind(attachments[position])
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    interface OnAttachmentCropClickedListener {
        fun onAttachmentCropClicked(attachment: AttachmentModel)
    }

    interface OnAttachmentDeleteClickedListener {
        fun onAttachmentDeleteClicked(attachment: FeedAttachment)
    }
}
