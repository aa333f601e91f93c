/*
 * Lists gallery albums in a RecyclerView, inflating each row from the gallery template's item
 * layout and binding one Album per holder. Callers push data through updateList, which replaces or
 * appends, then redraws everything; the adapter keeps the albums in its own list.
 */
package com.ralvevex.app13550.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13550.recycler.holder.gallery.GalleryAlbumViewHolder
import com.ralvevex.app13550.util.extension.isEmptyOrNullCollection

class GalleryAlbumAdapter(private val menuController: MenuController) : RecyclerView.Adapter<GalleryAlbumViewHolder>() {

    private val items: MutableList<Album> = mutableListOf()
    /**
     * Read once at construction, so a template the controller returns later is not picked up here.
     */
    private val galleryTemplate: AbstractGalleryTemplate = menuController.galleryTemplate

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAlbumViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(galleryTemplate.getGalleryItemRes(), parent, false)
        return GalleryAlbumViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: GalleryAlbumViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * With pagination false the new albums replace the current ones; with true they are appended,
     * so 20 held plus 10 gives 30. Returns the adapter's own mutable list, not a copy.
     */
    fun updateList(albums: List<Album>, pagination: Boolean): List<Album> {
        if (!pagination) {
            items.clear()
        }
        items.addAll(albums)
        notifyDataSetChanged()
        return items
    }

    fun isEmpty(): Boolean {
        return items.isEmptyOrNullCollection()
    }
}
