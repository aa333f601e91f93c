/*
 * Backs a pager of gallery files, where each page inflates item_gallery_pager and binds one
 * AlbumFile. The zoom and image-loaded callbacks go to every holder, which reports through them.
 * addAll replaces the whole content and then asks for a full redraw.
 */
package com.ralvevex.app13550.recycler.adapter.gallery

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.recycler.holder.gallery.GalleryPagerViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class GalleryPagerAdapter(
    private val menuController: MenuController,
    private val onImageZoomListener: (Boolean) -> Unit,
    private val onImageLoadedListener: (Boolean) -> Unit
) : RecyclerView.Adapter<GalleryPagerViewHolder>() {

    private val items: MutableList<AlbumFile> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPagerViewHolder {
        return GalleryPagerViewHolder(
            parent.inflate(R.layout.item_gallery_pager),
            menuController,
            onImageZoomListener,
            onImageLoadedListener
        )
    }

    override fun onBindViewHolder(holder: GalleryPagerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Earlier items are cleared first, so calling this with 5 files and then 3 leaves 3 pages.
     */
    fun addAll(newItems: List<AlbumFile>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
