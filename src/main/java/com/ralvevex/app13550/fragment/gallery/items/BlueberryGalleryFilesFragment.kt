/*
 * Shows an album's files in a three-column vertical staggered grid whose items all share one width
 * but get random heights. The size list is kept in the fragment and reused, so heights stay put as
 * more pages load, and the presenter only generates sizes for files that have no size yet.
 */
package com.ralvevex.app13550.fragment.gallery.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.util.extension.android.getScreenWidth
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.view.RecyclerViewWithEmptyPlaceholder

class BlueberryGalleryFilesFragment : BaseGalleryFilesFragment() {

    companion object {
        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?) =
            BlueberryGalleryFilesFragment().apply { arguments = getArgumentsBundle(album) }
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager =
        StaggeredGridLayoutManager(SPAN_COUNT, RecyclerView.VERTICAL)

    /**
     * Each column gets one third of the screen width, for example 1080 / 3 = 360 px; it is
     * computed lazily on first use and needs an attached activity by then.
     */
    private val itemWidth by lazy { activity!!.getScreenWidth() / SPAN_COUNT }
    private val itemSizes = mutableListOf<ViewGroup.LayoutParams>()

    // Sizes are cached per item; they are regenerated only when the file list shrank,
    // otherwise sizes are added just for the newly loaded files.
    override fun getItemSizes(): List<ViewGroup.LayoutParams> {
        // Example: 30 cached sizes with 20 files gives -10, so the cache is cleared and 20 fresh
        // sizes follow; 20 cached with 30 files adds 10.
        if (albumFiles.size - itemSizes.size < 0) {
            itemSizes.clear()
        }
        itemSizes.addAll(presenter.generateStaggeredItemSizes(resources, albumFiles.size - itemSizes.size, itemWidth))
        return itemSizes
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_blueberry
}
