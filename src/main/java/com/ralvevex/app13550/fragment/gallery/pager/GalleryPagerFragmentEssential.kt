/*
 * Gallery pager fragment that uses the shared pager layout. Build it through newInstance so the
 * base class receives the items and start position.
 */
package com.ralvevex.app13550.fragment.gallery.pager

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile

class GalleryPagerFragmentEssential : BaseGalleryPagerFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_gallery_item_pager
    }

    companion object {

        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentEssential {
            return GalleryPagerFragmentEssential().apply {
                // createArguments packs the list and position for the base fragment to read.
                arguments = BaseGalleryPagerFragment
                        .createArguments(items, pos)
            }
        }
    }
}
