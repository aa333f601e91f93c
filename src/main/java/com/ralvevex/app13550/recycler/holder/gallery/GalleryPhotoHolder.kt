/*
 * Binds one gallery grid thumbnail. When a size is passed, the cell height is fixed and a resized
 * image is requested. Without one, the image is downloaded at its normal size. Video and URL items
 * get a play overlay, and a tap reports the holder's adapter position.
 */
package com.ralvevex.app13550.recycler.holder.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.component.network.ImageDownloader
import com.ralvevex.app13550.model.gallery.AlbumFileType
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.model.gallery.albumfile.previewImage
import com.ralvevex.app13550.util.extension.android.visibleIf

class GalleryPhotoHolder(
    val root: View,
    private val imageDownloader: ImageDownloader,
    private val onItemClickListener: (position: Int) -> Unit
) : RecyclerView.ViewHolder(root) {

    private val imageView = root.findViewById<ImageView>(R.id.imageView)
    private val play: ImageView = root.findViewById(R.id.play)

    fun bind(album: AlbumFile, itemSize: ViewGroup.LayoutParams? = null) {
        // With a size such as 200×300, the row height becomes 300 and the image is requested at
        // 200 by 300. Without a size, the layout height is left as it is.
        itemSize?.let {
            root.layoutParams.height = itemSize.height
            imageDownloader.downloadResizedArtyGeekImage(album.previewImage(), R.drawable.image_placeholder, itemSize.width,
                itemSize.height, imageView)
        } ?: imageDownloader.downloadArtyGeekImage(imageView, album.previewImage(), R.drawable.image_placeholder)
        play.visibleIf(album.type == AlbumFileType.VIDEO || album.type == AlbumFileType.URL)
        imageView.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it follows later
            // moves. If the holder has been removed, RecyclerView reports NO_POSITION (-1).
            onItemClickListener(adapterPosition)
        }
        // This matches the transition name GalleryPagerViewHolder sets for the same preview image.
        imageView.transitionName = album.previewImage()
    }
}
