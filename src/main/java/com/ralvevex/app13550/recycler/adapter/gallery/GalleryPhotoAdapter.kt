/*
 * Shows a grid of album files, each inflated from the gallery template's file layout and bound
 * with an optional per-item size. setItems is how data enters: it checks that any size list
 * matches the files one to one, stores both, then reports every old row removed and every new row
 * inserted.
 */
package com.ralvevex.app13550.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.recycler.holder.gallery.GalleryPhotoHolder

class GalleryPhotoAdapter(
        private val menuController: MenuController,
        private val onItemClickListener: (Int) -> Unit) : RecyclerView.Adapter<GalleryPhotoHolder>() {

    private val albumFiles: MutableList<AlbumFile> = mutableListOf()
    /**
     * Optional per-item layout params, matched to albumFiles by position
     */
    private var itemSizes: List<ViewGroup.LayoutParams>? = null

    override fun getItemCount(): Int {
        return albumFiles.size
    }

    /**
     * Each row's id is its file's id widened to Long; RecyclerView relies on it only when stable
     * ids are enabled.
     */
    override fun getItemId(position: Int): Long {
        return albumFiles[position].id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPhotoHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(menuController.galleryTemplate.getFileLayoutId(), parent, false)
        return GalleryPhotoHolder(view, menuController.imageDownloader, onItemClickListener)
    }

    override fun onBindViewHolder(holder: GalleryPhotoHolder, position: Int) {
        val file = albumFiles[position]
        // Without sizes the holder gets null; with sizes the same index is read, which the check
        // in setItems keeps in range.
        holder.bind(file, itemSizes?.get(position))
    }

    fun setItems(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        validateItemsSizes(albumFiles, itemSizes)
        this.itemSizes = itemSizes

        // Counts are taken before and after the swap so the removal notice covers the old rows,
        // for example 12 removed then 8 inserted.
        val oldCount = this.albumFiles.count()
        this.albumFiles.clear()
        this.albumFiles.addAll(albumFiles)
        val newCount = this.albumFiles.count()
        notifyItemRangeRemoved(0, oldCount)
        notifyItemRangeInserted(0, newCount)
    }

    private fun validateItemsSizes(newAlbumFiles: List<AlbumFile>, newItemSizes: List<ViewGroup.LayoutParams>?) {
        if (newItemSizes != null) {
            val count = newItemSizes.count()
            // A mismatch throws IllegalArgumentException before any state changes, so the adapter
            // keeps its previous items.
            require(newAlbumFiles.count() == count) {
                "itemSizes.size=${count} must be the same as albumFiles.size=${newAlbumFiles.size}"
            }
        }
    }
}
