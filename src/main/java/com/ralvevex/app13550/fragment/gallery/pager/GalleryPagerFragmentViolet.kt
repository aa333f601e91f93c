/*
 * Gallery pager fragment with its own layout, where a close button replaces the base action bar
 * setup and navigates back. Build it with newInstance so the items and start position reach the
 * base class.
 */
package com.ralvevex.app13550.fragment.gallery.pager

import android.view.View
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.util.extension.android.view

class GalleryPagerFragmentViolet : BaseGalleryPagerFragment() {

    private val closeBtn: View by view(R.id.closeButton)

    /**
     * The button is wired here instead of in the base action bar logic, so tapping it leaves the
     * pager.
     */
    override fun initActionBar() {
        closeBtn.setOnClickListener {
            menuController.navigationController.goBack()
        }
    }

    override fun getLayoutId(): Int {
        // This layout must contain R.id.closeButton, because initActionBar binds that id.
        return R.layout.fragment_gallery_item_pager_violet
    }

    companion object {

        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentViolet {
            return GalleryPagerFragmentViolet().apply {
                arguments = BaseGalleryPagerFragment
                        .createArguments(items, pos)
            }
        }
    }
}
