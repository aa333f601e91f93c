/*
 * Shows an album's files in a two-column grid and restyles the list before use. The recycler gets
 * a transparent background, spacing before and after items from the same card margin dimension,
 * and no vertical scrollbar. The toolbar and status bar are styled through the shared violet
 * helper using menuController.
 */
package com.ralvevex.app13550.fragment.gallery.items

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13550.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app13550.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13550.view.RecyclerViewWithEmptyPlaceholder

class VioletGalleryFilesFragment : BaseGalleryFilesFragment() {

    companion object {
        private const val SPAN_COUNT = 2

        @JvmStatic
        fun newInstance(album: Album?) =
            VioletGalleryFilesFragment().apply { arguments = getArgumentsBundle(album) }
    }

    override fun initToolbar() {
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * Each call adds two more item decorations, so spacing would add up if this ran more than once
     * on the same recycler.
     */
    override fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {
        with(recycler) {
            setBackgroundColor(Color.TRANSPARENT)
            // getDimension returns a float in pixels, and toInt truncates it, so 12.6 becomes 12.
            addItemDecoration(SpaceBeforeItemsDecoration(resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
            addItemDecoration(SpaceAfterItemsDecoration(resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
            isVerticalScrollBarEnabled = false
        }
    }

    /**
     * Two equal columns, each a fixed span.
     */
    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager =
        GridLayoutManager(context, SPAN_COUNT)

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_violet
}
