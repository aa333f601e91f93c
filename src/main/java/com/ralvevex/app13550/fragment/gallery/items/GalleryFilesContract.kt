/*
 * Pairs the gallery-files view with its presenter. The presenter asks for album items, or for
 * items from all albums, then answers through the view's success or error callback. It also
 * supplies the gallery title and random item sizes for staggered layouts.
 */
package com.ralvevex.app13550.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile

interface GalleryFilesContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        /**
         * isPagination is passed back exactly as the request received it, so the view can tell a
         * next-page load from a fresh load.
         */
        fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean)
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter: BasePresenter() {
        abstract fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean)
        /**
         * Unlike requestAlbumItems, this takes no album id.
         */
        abstract fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean)
        abstract fun serverTitle(): String
        /**
         * Returns count layout params, each with width itemWidth.
         */
        abstract fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): List<ViewGroup.LayoutParams>
    }
}
