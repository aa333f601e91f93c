/*
 * Renders one square media tile in a horizontal gallery. bind makes the frame a square of the
 * given size, makes the card inside it smaller by CARD_SCALE_RATIO, and loads the image into it. A
 * selected card is animated to full opacity and scaled up, and an unselected one is animated to
 * half opacity at its smaller size. Tapping the image converts all attachments and opens the
 * full-screen gallery at this tile's position.
 */
package com.ralvevex.app13550.recycler.holder.shop

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.adapter.ToGeekFileConverter
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.model.serverattachment.isVideo
import com.ralvevex.app13550.util.extension.android.visibleIf

class GalleryScrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.image)
    private val frameContainer: FrameLayout = itemView.findViewById(R.id.frame_container)
    private val card: CardView = itemView.findViewById(R.id.card)
    private val playBtn: ImageView = itemView.findViewById(R.id.play_btn)

    fun bind(position: Int, imageName: String?, menuController: MenuController, mediaFileDimension: Int, attachments: List<ServerAttachment>, isSelected: Boolean) {
        // position must be a valid index into attachments, and the play icon's visibility depends
        // only on whether that attachment is a video.
        playBtn.visibleIf(attachments[position].isVideo())

        val frameLayoutParams: ViewGroup.LayoutParams = frameContainer.layoutParams
        frameLayoutParams.height = mediaFileDimension
        frameLayoutParams.width = mediaFileDimension

        // Example: a dimension of 200 gives a 180 card, with its pivot at (90, 180), the bottom
        // centre, so scaling grows the card upward from its bottom edge.
        val cardDimensions = mediaFileDimension * CARD_SCALE_RATIO
        card.pivotX = cardDimensions / 2
        card.pivotY = cardDimensions
        val cardLayoutParams: ViewGroup.LayoutParams = card.layoutParams
        cardLayoutParams.height = cardDimensions.toInt()
        cardLayoutParams.width = cardDimensions.toInt()

        menuController.imageDownloader.downloadArtyGeekImage(image, imageName, R.drawable.image_placeholder)

        // The selected card is scaled back up to the full frame size
        if (isSelected) {
            // 1 / 0.9 is about 1.111, and 180 times that is 200.
            card.animate().scaleX(1 / CARD_SCALE_RATIO).scaleY(1 / CARD_SCALE_RATIO).alpha(1f).start()
        } else {
            card.animate().scaleX(1f).scaleY(1f).alpha(0.5f).start()
        }

        // The listener is replaced on each bind and captures this call's position and attachments,
        // and the list is converted on each tap rather than at bind time.
        image.setOnClickListener {
            val toGeekFileConverter = ToGeekFileConverter()
            val toGeekFiles = toGeekFileConverter.convert(attachments)

            menuController.navigationController.goFullScreenGallery(image, toGeekFiles, position)

        }
    }

    companion object {

        private const val CARD_SCALE_RATIO = 0.9f

    }
}
