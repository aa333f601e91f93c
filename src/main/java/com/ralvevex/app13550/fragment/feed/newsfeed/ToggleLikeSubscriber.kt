/*
 * Sends a like toggle for one feed item through FeedRepository and, on failure, flips that item's
 * like state back and refreshes the list. request stores the feed, adapter and error listener in
 * fields that onError reads later, so onError may only run after request. Each call overwrites
 * those fields.
 */
package com.ralvevex.app13550.fragment.feed.newsfeed

import androidx.recyclerview.widget.RecyclerView.Adapter
import com.ralvevex.app13550.component.network.repository.FeedRepository
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.feed.ToggleFeedLikeModel
import kotlin.coroutines.CoroutineContext
import timber.log.Timber

class ToggleLikeSubscriber(private val feedRepository: FeedRepository) {

    private lateinit var feed: FeedModel
    private lateinit var adapter: Adapter<*>

    private lateinit var onErrorListener: ((errorId: Int?, errorMsg: String?) -> Unit)

    /**
     * success goes straight to the repository, and only errors are routed through onError.
     */
    fun request(
        coroutineContext: CoroutineContext,
        feed: FeedModel,
        adapter: Adapter<*>,
        success: () -> Unit = {},
        onErrorListener: ((errorId: Int?, errorMsg: String?) -> Unit)
    ) {
        this.feed = feed
        this.adapter = adapter
        this.onErrorListener = onErrorListener
        val model = ToggleFeedLikeModel(feed.id)
        feedRepository.toggleFeedLike(model, coroutineContext, success, ::onError)
    }

    /**
     * Calls the listener first, then flips isLiked and moves likesCount to match. For example,
     * liked with 5 likes becomes not liked with 4, and the whole adapter is then redrawn.
     */
    fun onError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onError")
        onErrorListener.invoke(errorId, errorMsg)

        feed.apply {
            isLiked = !isLiked
            likesCount = if (!isLiked) likesCount - 1 else likesCount + 1
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        private val TAG = ToggleLikeSubscriber::class.java.simpleName
    }
}
