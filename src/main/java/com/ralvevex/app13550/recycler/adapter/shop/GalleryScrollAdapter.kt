/*
 * Shows attachment thumbnails and draws one of them as selected. Both setAttachments and
 * setMenuController must be called before rows are bound, because the controller is lateinit and
 * read on every bind. updateItemByPosition moves the selection and redraws all rows. resetState
 * only sets the index back to the first item and does not redraw. Each holder receives the whole
 * attachment list along with its own position.
 */
package com.ralvevex.app13550.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.model.serverattachment.isVideo
import com.ralvevex.app13550.recycler.holder.shop.GalleryScrollViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class GalleryScrollAdapter(private val mediaFileDimension: Int) : RecyclerView.Adapter<GalleryScrollViewHolder>() {

    /**
     * Starts at 0, so the first attachment is drawn selected.
     */
    private var lastSelectedPosition = 0

    private lateinit var menuController: MenuController

    private val attachments = ArrayList<ServerAttachment>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryScrollViewHolder {
        return GalleryScrollViewHolder(parent.inflate(R.layout.item_gallery_scroll))
    }

    override fun onBindViewHolder(holder: GalleryScrollViewHolder, position: Int) {
        val attachment = attachments[position]
        // A video shows its thumbnail, and any other attachment shows its file name.
        val fileUrl = if (attachment.isVideo()) attachment.thumbnail else attachment.fileName
        holder.bind(
                position = position,
                imageName = fileUrl,
                menuController = menuController,
                mediaFileDimension = mediaFileDimension,
                attachments = attachments,
                isSelected = position == lastSelectedPosition,
        )
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    fun setAttachments(attachments: List<ServerAttachment>?) {
        // Only two or more attachments are accepted. A null, empty or one-item list throws
        // IllegalArgumentException and leaves the current list unchanged.
        if (attachments == null || attachments.size <= 1)
            throw IllegalArgumentException("images must be not null and more than 1")

        this.attachments.clear()
        this.attachments.addAll(attachments)
        notifyDataSetChanged()
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun resetState() {
        lastSelectedPosition = 0
    }

    internal fun updateItemByPosition(position: Int) {
        // Choosing the position that is already selected neither redraws nor changes anything.
        if (lastSelectedPosition != position) {
            notifyDataSetChanged()
            lastSelectedPosition = position
        }
    }
}
