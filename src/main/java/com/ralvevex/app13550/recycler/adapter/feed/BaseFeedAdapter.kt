/*
 * Shows a list of feed items in a RecyclerView and lets at most one video row use a single shared
 * ExoPlayer. The adapter owns the mutable item list and hands that same list to a
 * FeedItemViewManager, which picks view types and builds views and holders through the subclass's
 * template. The index of the row allowed to play is kept in currentlyPlayingVideoItem. Both the
 * visible scroll window and a row's own play request change it, and each change rebinds the new
 * and the old row so the player moves between them. The other public methods add, remove, replace
 * or patch items and send the matching change notifications.
 */
package com.ralvevex.app13550.recycler.adapter.feed

import android.content.Context
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.db.model.feed.RCommentCounterModel
import com.ralvevex.app13550.db.model.feed.REditOwnerModel
import com.ralvevex.app13550.model.feed.EditFeedModel
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.feed.FeedModelMock
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13550.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app13550.recycler.holder.feed.FeedViewHolder
import com.ralvevex.app13550.util.imageUrl
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

abstract class BaseFeedAdapter(context: Context, protected val menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Positions passed to notify calls and kept in currentlyPlayingVideoItem are indexes into this
     * list, and itemViewManager reads the same list object.
     */
    private val feedItems: MutableList<FeedModel> = arrayListOf()
    private val itemViewManager: FeedItemViewManager
    /**
     * Adapter position of the one row given the player, or -1 when no row has it.
     */
    private var currentlyPlayingVideoItem: Int = -1

    /** VIDEO **/
    private val exoPlayer: SimpleExoPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(DefaultTrackSelector()).build()
    /**
     * Built in init from the app's user agent and handed to every video holder along with the
     * player.
     */
    private val dataSourceFactory: DefaultDataSourceFactory

    init {
        itemViewManager = FeedItemViewManager(
                feedItems,
                menuController,
                feedTemplate,
                AnimationUtils.loadAnimation(context, R.anim.like_appear)
        )
        currentlyPlayingVideoItem = -1
        // pauseVideo clears this flag.
        exoPlayer.playWhenReady = true
        dataSourceFactory = DefaultDataSourceFactory(
                context,
                Util.getUserAgent(context, context.applicationInfo.name)
        )
    }

    /**
     * Read once by the init block during the base constructor, so the override's getter runs
     * before any subclass fields are set.
     */
    abstract val feedTemplate: AbstractFeedTemplate

    val isFeedListEmpty: Boolean
        get() = feedItems.isEmpty()


    /**
     * Called with the first and last visible positions. Example: window (3, 6) with row 1 playing
     * and only row 5 a video. Rows 3 and 4 reset the index to -1, row 5 sets it to 5 and is
     * rebound, then row 1 is rebound without the player. Every position in the window other than
     * -1 must index feedItems.
     */
    fun notifyItemWindowChanged(selectedPositions: Pair<Int, Int>) {
        // The playing video is still visible, nothing to switch
        if (selectedPositions.first <= currentlyPlayingVideoItem
                && selectedPositions.second >= currentlyPlayingVideoItem) {
            return
        }

        // Play the first playable video in the visible window, if any
        val oldCurrentlyPlayingVideoItem = currentlyPlayingVideoItem
        for (i in selectedPositions.first..selectedPositions.second) {
            if (i != -1 && itemViewManager.isPlayableVideo(i)) {
                currentlyPlayingVideoItem = i
                notifyItemChanged(currentlyPlayingVideoItem)
                break
            }
            // Reached only for non-video rows, so a window with no video ends with nothing
            // playing.
            currentlyPlayingVideoItem = -1
        }

        // Rebinding the old row makes onBindViewHolder pass it a null player.
        if (oldCurrentlyPlayingVideoItem != -1) {
            notifyItemChanged(oldCurrentlyPlayingVideoItem)
        }
    }

    fun pauseVideo() {
        exoPlayer.playWhenReady = false
    }

    /**
     * Frees the shared player's threads and decoders, once the screen that holds the adapter is
     * gone for good.
     */
    fun releaseVideo() {
        exoPlayer.release()
    }

    override fun getItemCount(): Int {
        return feedItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return itemViewManager.getItemViewType(position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FeedViewHolder {
        return itemViewManager.onCreateViewHolder(viewGroup, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // Every holder made by itemViewManager is a FeedViewHolder, so this cast holds for this
        // adapter's rows.
        val holderFeed = holder as FeedViewHolder
        val item = feedItems[index]
        holderFeed.bind(item)
        if (holderFeed is FeedVideoViewHolder) {
            // Only the chosen row gets the shared player and all others get null, so one player
            // never serves two rows.
            val playableVideo = if (index == currentlyPlayingVideoItem) {
                exoPlayer
            } else {
                null
            }
            // The lambda reads the holder's current position. It runs when this row asks to play,
            // and it rebinds both the new and the old row.
            holderFeed.bindExoPlayer(playableVideo, dataSourceFactory) {
                val position = holderFeed.adapterPosition
                // A holder with no adapter position cannot become the playing row, so its request
                // is dropped.
                if (position == RecyclerView.NO_POSITION) return@bindExoPlayer
                val oldCurrentlyPlayingVideoItem = currentlyPlayingVideoItem
                currentlyPlayingVideoItem = position
                notifyItemChanged(currentlyPlayingVideoItem)
                if (oldCurrentlyPlayingVideoItem != -1) {
                    notifyItemChanged(oldCurrentlyPlayingVideoItem)
                }
            }
        }
    }

    fun deleteFeed(feedModel: FeedModel) {
        // The item is found by FeedModel equality, and an item that is not in the list is ignored.
        val position = feedItems.indexOf(feedModel)
        if (position != -1) {
            feedItems.removeAt(position)
            // Unlike onFeedDeleted, this sends a single removal, so RecyclerView can animate just
            // that row.
            notifyItemRemoved(position)
        }
    }

    fun updateFeeds(modelList: MutableList<FeedModel>, isPagination: Boolean) {
        if(!isPagination) {
            feedItems.clear()
            feedItems.addAll(modelList)
            // A full reload replaces every row, so a whole-set change is sent.
            notifyDataSetChanged()
        } else {
            feedItems.addAll(modelList)
            // Example: 10 items already and 5 added gives size 15, so 5 rows are inserted from
            // index 10.
            notifyItemRangeInserted(feedItems.size - modelList.size, modelList.size)
        }
    }

    fun updateItemOwner(rEditOwnerModel: REditOwnerModel?) {
        if(rEditOwnerModel == null) return
        // Items with a null feedOwner are skipped.
        feedItems.filter { it.feedOwner?.id == rEditOwnerModel.id }.forEach {
            // A null name or photo leaves the current value. No change is notified, so rows show
            // the new owner data only when they are next bound.
            it.feedOwner?.run {
                rEditOwnerModel.name?.let {
                   userName = it
                }
                rEditOwnerModel.photo?.let {
                    imageUrl(it)
                }
            }
        }
    }

    fun updateFeed(feedModel: FeedModel) {
        // Only the first item with a matching id is updated, only its isLikeBlocked flag changes,
        // and no notify follows.
        feedItems.find { it.id == feedModel.id }?.run {
            isLikeBlocked = feedModel.isLikeBlocked
        }
    }

    /**
     * Same first-match rule and no notify as updateFeed, but the counter comes from a
     * FeedModelMock.
     */
    fun updateLikeCounter(feedModel: FeedModelMock) {
        feedItems.find { it.id == feedModel.id }?.run {
            likesCount = feedModel.likesCount
        }
    }

    /**
     * With items [fixed, fixed, usual], the new feed goes to index 2. If the list is empty or
     * every item is fixed, the feed is appended at the end.
     */
    fun addNewFeed(newFeedData: FeedModel) {
        // New feeds go right after the fixed ones
        var usualFeedIndex = feedItems.indexOfFirst { !it.isFixed }
        if (usualFeedIndex == -1) {
            usualFeedIndex = feedItems.size
        }
        // With [fixed, usual, fixed] the index is 1, so the new feed goes before the first
        // non-fixed item even when later items are fixed.
        feedItems.add(usualFeedIndex, newFeedData)
        notifyItemInserted(usualFeedIndex)
    }

    fun editFeed(editedFeedData: EditFeedModel) {
        feedItems.find { it.id == editedFeedData.id }?.apply {
            description = editedFeedData.text
            attachments = editedFeedData.attachments
            // find returns the item, not its position, so the index is looked up again by
            // equality.
            notifyItemChanged(feedItems.indexOf(this))
        }
    }

    /**
     * Same removal as deleteFeed, but followed by a full refresh instead of an animated removal.
     */
    fun onFeedDeleted(feed: FeedModel) {
        val position = feedItems.indexOf(feed)
        if (position != -1) {
            feedItems.removeAt(position)
            notifyDataSetChanged()
        }
    }

    fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel?) {
        if (rCommentCounterModel == null) return
        // Every item with the matching feed id gets the new count, and the whole list is refreshed
        // even when no item matched.
        feedItems.filter {
            it.id == rCommentCounterModel.feedId
        }.forEach {
            it.commentsCount = rCommentCounterModel.commentCount
        }
        notifyDataSetChanged()
    }
}
