/*
 * Shows an album's files in a three-column GridLayoutManager, so every cell in a row has the same
 * height. Toolbar setup combines the SubstanceToolbarLayout in this fragment's layout with the
 * shared toolbar. The layout resource is fragment_gallery_items_substance, so it must contain the
 * substance_toolbar id.
 */
package com.ralvevex.app13550.fragment.gallery.items

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

class SubstanceGalleryFilesFragment : BaseGalleryFilesFragment() {

    companion object {
        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?) =
            SubstanceGalleryFilesFragment().apply { arguments = getArgumentsBundle(album) }
    }

    /**
     * Looked up through the view delegate by id, so it should only be read after the layout has
     * been inflated, as initToolbar does.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * Three equal columns, each a fixed span.
     */
    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager =
        GridLayoutManager(context, SPAN_COUNT)

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_substance
}
