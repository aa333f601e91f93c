/*
 * Sends like toggles and share increments to the gallery repository on the presenter's coroutine
 * context, and reports like results to the view. It also stores page positions in the repository
 * by key. updateLikesInModel changes the local AlbumFile separately from the network request.
 */
package com.ralvevex.app13550.fragment.gallery.pager

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.repository.GalleryRepository
import com.ralvevex.app13550.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import timber.log.Timber

class GalleryPagerPresenter(private val view: GalleryPagerContract.View,
                            menuController: MenuController)
    : GalleryPagerContract.Presenter() {

    /**
     * The repository is read from the menu controller once, when the presenter is constructed.
     */
    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    override fun requestToggleLike(itemId: Int) {
        Timber.d("requestToggleLike")
        val model = ToggleAlbumItemLikeModel(itemId)
        galleryRepository.toggleAlbumItemLike(model, coroutineContext,
        {
            // Success only notifies the view and does not change any AlbumFile; local state is
            // updated through updateLikesInModel.
            view.onToggleLikeSuccess()
        },
        { errorId, errorMsg ->
            view.onToggleLikeError(errorId, errorMsg)
        })
    }

    override fun requestIncrementAmountOfShares(itemId: Int) {
        Timber.d("requestIncrementAmountOfShares")
        // Both the success and failure outcomes are ignored, so a failed share increment is not
        // reported anywhere.
        galleryRepository.incrementAmountOfShares(itemId, coroutineContext,
        {
            // success do nothing
        },
        { _, _ ->
            // fail do nothing
        })
    }

    /**
     * Flips the like state and adjusts the count by one. For example, unliked with 4 likes becomes
     * liked with 5 and plays the animation, while liked with 5 becomes unliked with 4 and plays no
     * animation.
     */
    override fun updateLikesInModel(item: AlbumFile) {
        val nowLiked = !item.isLiked
        item.isLiked = nowLiked
        var amountOfLikes = item.amountOfLikes
        amountOfLikes = if (nowLiked) amountOfLikes.inc() else amountOfLikes.dec()
        item.amountOfLikes = amountOfLikes
        item.amountOfLikes = item.amountOfLikes
        if (nowLiked) {
            view.startLikeAnimation()
        }
    }

    override fun saveCurrentPage(page: Int, key: String) {
        galleryRepository.saveCurrentPage(page, key)
    }

    override fun getCurrentPage(key: String): Int? = galleryRepository.getCurrentPage(key)

    override fun clearCurrentPage(key: String) = galleryRepository.clearCurrentPage(key)
}
