/*
 * Defines the view and presenter sides of the album list screen. The view also handles swipe
 * refresh and scrolling to the bottom, and gets back the results of the requests the presenter
 * makes.
 */
package com.ralvevex.app13550.fragment.gallery.albums

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.recycler.RecyclerBottomScrolledListener

interface GalleryAlbumsContract {

    interface View : OnDrawerOptionEnabled,
            SwipeRefreshLayout.OnRefreshListener,
            RecyclerBottomScrolledListener.BottomScrolledListener {

        /**
         * isPagination is passed back exactly as it was given in the request, so the view knows
         * how to update its list.
         */
        fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean)
        fun onAlbumsPaginationInfoRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * The fragment passes null as count.
         */
        abstract fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean)

        /**
         * May return null or empty; the fragment then shows its own title instead.
         */
        abstract fun serverTitle(): String?
    }

}
