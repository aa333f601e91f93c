/*
 * Defines the gallery pager's view and presenter contract. The presenter starts like toggles and
 * share increments, and like results come back through the View callbacks. It also keeps a current
 * page under a caller-chosen key.
 */
package com.ralvevex.app13550.fragment.gallery.pager

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile

interface GalleryPagerContract {

    interface View : OnDrawerOptionEnabled {

        fun onToggleLikeSuccess()

        /**
         * Both error details are nullable, so implementations must handle a failure with no id or
         * message.
         */
        fun onToggleLikeError(errorId: Int?, errorMsg: String?)

        fun startLikeAnimation()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestToggleLike(itemId: Int)

        abstract fun requestIncrementAmountOfShares(itemId: Int)

        abstract fun updateLikesInModel(newIsLiked: AlbumFile)

        abstract fun saveCurrentPage(page: Int, key: String)

        abstract fun getCurrentPage(key: String): Int?

        abstract fun clearCurrentPage(key: String)
    }
}
