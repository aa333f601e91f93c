/*
 * Supplies photo views for a product's files through an ArrayAdapter, which starts empty because
 * no resource or items are passed. getView either reuses the holder tagged on a convertView or
 * inflates a new one. It then records which position that holder now shows and binds the file.
 * getView(position) uses that record to return the view currently showing a position.
 */
package com.ralvevex.app13550.recycler.adapter.shop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.file.geekFile.isVideoFile
import com.ralvevex.app13550.util.extension.android.inflate
import com.ralvevex.app13550.util.extension.android.visibleIf

class VioletProductPhotoAdapter(
        context: Context,
        val menuController: MenuController
) : ArrayAdapter<GeekFile>(context, 0) {

    /**
     * Position to holder. Entries are written whenever getView binds a row, and a reused
     * holder is moved from its old position to the new one.
     */
    private val viewHolders = mutableMapOf<Int, ViewHolder>()

    /**
     * A convertView is assumed to carry a ViewHolder tag, which only views made here set.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val viewHolder = convertView?.let { it.tag as ViewHolder } ?: ViewHolder(
                parent.inflate(R.layout.item_violet_product_photo), menuController)
                .apply {
                    itemView.tag = this
                    viewHolders[position] = this
                }
        // Removes any earlier position that still points at this holder, so a reused holder is
        // listed only under its newest position.
        viewHolders.values.removeAll { it === viewHolder }
        viewHolders[position] = viewHolder
        // If getItem returns null, the holder is not rebound and keeps whatever it showed before.
        item?.let { viewHolder.bind(it) }
        return viewHolder.itemView
    }

    /**
     * Returns null for a position that was never bound or whose holder has since moved to another
     * position.
     */
    fun getView(position: Int): View? = viewHolders[position]?.itemView

    private class ViewHolder(val itemView: View, val menuController: MenuController) {

        fun bind(geekFile: GeekFile) {
            // The play overlay shows only for video files.
            itemView.findViewById<ImageView>(R.id.playOverlayView).visibleIf(geekFile.isVideoFile())
            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                    geekFile.imageName,
                    R.drawable.ic_violet_big_placeholder,
                    itemView.findViewById<ImageView>(R.id.violetProductPhotoIv))
        }
    }
}
