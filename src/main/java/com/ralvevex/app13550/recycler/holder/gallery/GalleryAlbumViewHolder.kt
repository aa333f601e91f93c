/*
 * Fills one album row: the title, an optional photo count in the correct plural form, and a
 * preview image loaded through the shared downloader. Tapping the row opens that album through the
 * menu controller's navigation.
 */
package com.ralvevex.app13550.recycler.holder.gallery

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.util.extension.android.optionalView
import com.ralvevex.app13550.util.extension.android.view

class GalleryAlbumViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    val title by view<TextView>(R.id.album_title)
    /**
     * This field is nullable, so a layout without photos_count simply shows no count.
     */
    val photosCount by optionalView<TextView>(R.id.photos_count)
    val albumImage by view<ImageView>(R.id.album_preview)
    val root by view<View>(R.id.album_root)

    fun bind(album: Album) {
        title.text = album.name
        // The plural form is chosen from itemsCount, and the same number fills the placeholder.
        // For example, 1 gives the singular string and 12 gives the plural string with 12
        // inserted.
        photosCount?.text = root.resources.getQuantityString(R.plurals.PHOTO, album.itemsCount, album.itemsCount)
        menuController.imageDownloader.downloadArtyGeekImage(albumImage, album.imageName, R.drawable.image_placeholder)
        // The click listener is replaced on every bind, so a recycled row always opens the album
        // it was last bound to.
        root.setOnClickListener {
            menuController.navigationController.goGalleryAlbum(album)
        }
    }
}
