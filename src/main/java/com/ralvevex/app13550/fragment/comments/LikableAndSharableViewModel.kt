/*
 * Wraps either a feed item or a gallery album file behind one like-and-share interface. Reads and
 * sharing use the feed model when it is present and fall back to the album file otherwise.
 * Changing the like state updates whichever model is held in place, and then asks the presenter to
 * toggle the like on the server.
 */
package com.ralvevex.app13550.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile

class LikableAndSharableViewModel(private val feedModel: FeedModel? = null,
                                  private val albumFile: AlbumFile? = null,
                                  private val presenter: CommentsContract.Presenter,
                                  private val fragment: Fragment) {
    
    private var likesOffset: Int = 0

    /**
     * The feed id takes priority. If both models are null, the !! throws as soon as the object is
     * constructed.
     */
    val id: Int = feedModel?.id ?: albumFile!!.id

    fun getLiked(): Boolean {
        return if (feedModel != null) {
            feedModel.isLiked
        } else {
            albumFile!!.isLiked
        }
    }

    fun setLiked(likedValue: Boolean) {
        feedModel?.isLiked = likedValue
        albumFile?.isLiked = likedValue
        // The toggle request is sent before the local count is adjusted.
        presenter.requestToggleLike(id)
        // likesOffset is reset to zero after each call, so each call moves the count by exactly
        // one. For example, setLiked(true) turns 5 likes into 6. Calling it with the same value
        // twice moves the count twice.
        if (likedValue) {
            likesOffset++
        } else {
            likesOffset--
        }
        feedModel?.let { it.likesCount += likesOffset }
        albumFile?.let { it.amountOfLikes += likesOffset }
        likesOffset = 0
    }

    fun getLikesCount(): Int {
        return if (feedModel != null) {
            feedModel.likesCount
        } else {
            albumFile!!.amountOfLikes
        }
    }

    fun share() {
        if (feedModel != null) {
            presenter.shareFeedItem(fragment, feedModel)
        } else {
            // This throws only if neither model was supplied, but construction would already have
            // failed on id in that case.
            val file = albumFile ?: throw IllegalStateException("One of those options should be non null")
            presenter.shareGalleryItem(fragment, file)
        }
    }
}
