/*
 * Gallery albums screen variant with the violet layout: it configures the toolbar together with a
 * separate status bar view and adds spacing around the album cards in the list.
 */
package com.ralvevex.app13550.fragment.gallery.albums

import android.os.Bundle
import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app13550.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.view

class VioletGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    override val layoutId = R.layout.fragment_gallery_albums_violet

    override fun initToolbar() {
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * Looked up from the inflated layout by its status_bar id.
     */
    private val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getDimension returns pixels as a float, and toInt truncates it, so 12.6 px becomes 12.
        val cardMargin = resources.getDimension(R.dimen.item_album_violet_card_margin).toInt()
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(cardMargin))
    }

    companion object {
        @JvmStatic
        fun newInstance(): VioletGalleryAlbumsFragment {
            return VioletGalleryAlbumsFragment()
        }
    }
}
