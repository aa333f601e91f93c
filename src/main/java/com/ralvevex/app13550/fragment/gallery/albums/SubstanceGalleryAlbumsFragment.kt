/*
 * Gallery albums screen variant that inflates the substance layout and sets up its toolbar through
 * the substance toolbar helper, inheriting the rest from the base albums fragment.
 */
package com.ralvevex.app13550.fragment.gallery.albums

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

class SubstanceGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    override val layoutId = R.layout.fragment_gallery_albums_substance

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    companion object {
        // Static so Java callers can create the fragment without going through the companion.
        @JvmStatic
        fun newInstance(): SubstanceGalleryAlbumsFragment {
            return SubstanceGalleryAlbumsFragment()
        }
    }
}
