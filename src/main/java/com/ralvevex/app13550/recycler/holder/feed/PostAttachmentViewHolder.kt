/*
 * Shows one post attachment in a list cell. The constructor styles the remove button once. Each
 * bind stores the attachment and fills the thumbnail, video marker, crop control and upload
 * overlays. A local file is used when present, and the server copy otherwise. Crop and delete taps
 * go to the adapter's listeners, which do the actual work.
 */
package com.ralvevex.app13550.recycler.holder.feed

import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.file.FeedAttachment
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13550.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13550.util.getThumbnailFromVideo

class PostAttachmentViewHolder(root: View, private val menuController: MenuController,
                               private val onCropListener: PostAttachmentAdapter.OnAttachmentCropClickedListener,
                               private val onAttachmentDeleteClickedListener: PostAttachmentAdapter.OnAttachmentDeleteClickedListener) : RecyclerView.ViewHolder(root) {

    val imageView = root.findViewById<View>(R.id.image) as ImageView
    private val removeBtn = root.findViewById<View>(R.id.button_remove) as FrameLayout
    private val removeIcon = root.findViewById<View>(R.id.icon_remove) as ImageView
    private val videoMarkerView = root.findViewById<View>(R.id.video_marker_area)
    private val progressView = root.findViewById<View>(R.id.progress_bar_area)
    private val uploadDoneOverlay = root.findViewById<View>(R.id.upload_done_overlay)
    private val cropView = root.findViewById<View>(R.id.crop)

    /**
     * Set on every bind; nothing in this class reads it afterwards.
     */
    private lateinit var attachment: FeedAttachment

    init {
        menuController.feedTemplate.initRemoveAttachmentButton(removeBtn, removeIcon)
    }

    fun bind(attachment: FeedAttachment) {
        this.attachment = attachment
        val localAttachment = attachment.localAttachment
        // The local copy takes precedence. The server copy is shown only when no local model
        // exists.
        if (localAttachment != null) bindLocalAttachment(localAttachment)
        else attachment.serverAttachment?.let { bindServerAttachment(it) }

        // Re-set on every bind so that a recycled holder reports the attachment it currently
        // shows, not the one captured by an earlier bind.
        removeBtn.setOnClickListener({ onAttachmentDeleteClickedListener.onAttachmentDeleteClicked(attachment) })
    }

    private fun bindLocalAttachment(localAttachment: AttachmentModel) {
        // Local videos cannot be cropped, so the crop control is hidden for them and shown for
        // every other type.
        cropView.visibility = if (localAttachment.type == ServerAttachmentType.VIDEO) View.GONE else View.VISIBLE
        if (localAttachment.type == ServerAttachmentType.VIDEO) {
            val path = localAttachment.fileUri.path
            // A null path from the URI is passed on as an empty string rather than skipping the
            // thumbnail call.
            val thumbnailFromVideo: Bitmap = getThumbnailFromVideo(path ?: "")
            imageView.setImageBitmap(thumbnailFromVideo)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            imageView.setImageURI(localAttachment.fileUri)
            videoMarkerView.visibility = View.GONE

            // The listener is attached only in this branch. For videos, the crop view is hidden
            // instead.
            cropView.setOnClickListener { onCropListener.onAttachmentCropClicked(localAttachment) }
        }
        progressView.visibility = if (localAttachment.isUploading) View.VISIBLE else View.GONE
        // Upload state is shown from the local model: a progress area while uploading, and a done
        // overlay once an uploaded file exists. Both can be visible at the same time if both
        // conditions hold.
        uploadDoneOverlay.visibility = if (localAttachment.isUploadedFileExists()) View.VISIBLE else View.GONE
    }

    private fun bindServerAttachment(serverAttachment: ServerAttachment) {
        // Server attachments are never croppable. Videos load their thumbnail field, and other
        // types load the file name itself, both with the same placeholder.
        cropView.visibility = View.GONE
        if (serverAttachment.type == ServerAttachmentType.VIDEO) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, serverAttachment.thumbnail,
                R.drawable.image_placeholder)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, serverAttachment.fileName,
                R.drawable.image_placeholder)
            videoMarkerView.visibility = View.GONE
        }
        progressView.visibility = View.GONE
        // A server attachment counts as already uploaded, so progress is hidden and the done
        // overlay is always shown.
        uploadDoneOverlay.visibility = View.VISIBLE
    }
}
