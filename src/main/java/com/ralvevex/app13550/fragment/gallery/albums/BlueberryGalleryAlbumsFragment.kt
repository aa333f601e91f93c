/*
 * Albums screen using the blueberry layout, whose toolbar is styled together with its status bar
 * view.
 */
package com.ralvevex.app13550.fragment.gallery.albums

import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.view

class BlueberryGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    /**
     * The layout must also contain the status_bar view bound below.
     */
    override val layoutId = R.layout.fragment_gallery_albums_blueberry

    val statusBar: View by view(R.id.status_bar)

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    companion object {

        @JvmStatic
        fun newInstance(): BlueberryGalleryAlbumsFragment {
            return BlueberryGalleryAlbumsFragment()
        }
    }
}
