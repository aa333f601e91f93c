/*
 * Shows one commented item, either a feed post or a gallery file, as a card above a reversed,
 * paged list of its comments, with an input box for posting or editing. onViewCreated chooses the
 * presenter and card from whichever argument is present, then asks for the first page. The
 * presenter answers through the CommentsContract.View callbacks below, which fill the adapter and
 * toggle the input controls. editingCommentId carries edit mode across the event-bus edit handler,
 * the send path and the result callbacks. Subclasses supply the layout, adapter, card view and
 * toolbar title.
 */
package com.ralvevex.app13550.fragment.comments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.comment.EditCommentModel
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13550.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13550.recycler.holder.feed.VideoViewController
import com.ralvevex.app13550.util.AdjustKeyboardUtil
import com.ralvevex.app13550.util.AnimatedLikeViewProvider
import com.ralvevex.app13550.util.extension.android.activity
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.showKeyboard
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.toast.showToast
import com.ralvevex.app13550.view.CommentGalleryView
import com.ralvevex.app13550.view.CommentSocialOptionsView
import com.ralvevex.app13550.view.feed.BaseFeedVideoView
import com.ralvevex.app13550.view.feed.BaseFeedView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseCommentsFragment : BaseFragment(), CommentsContract.View {

    companion object {
        val TAG: String = BaseCommentsFragment::class.java.simpleName
        @JvmStatic
        protected val EXTRA_FEED_MODEL = "EXTRA_FEED_MODEL"
        @JvmStatic
        protected val EXTRA_GALLERY_ITEM = "EXTRA_GALLERY_ITEM"
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerView by view(R.id.recycler)
    protected val showMore: TextView by view(R.id.show_more)
    protected val commentEditView: EditText by view(R.id.commentText)
    protected val postCommentView: ImageView by view(R.id.post_comment)
    private val viewFlipper: ViewFlipper by view(R.id.post_comment_view_flipper)
    protected val progressBar: ProgressBar by view(R.id.post_comment_progress)
    protected val cardContainer: ViewGroup by view(R.id.main_card_container)
    private val saveButton: TextView by view(R.id.save)
    private val scrollView: NestedScrollView by view(R.id.nested_scroll_view)
    private val socialOptionsView: CommentSocialOptionsView by view(R.id.extra_social_options)

    /**
     * Assigned from commentAdapter each time initRecyclerView runs for a new view.
     */
    protected lateinit var adapter: BaseCommentAdapter
    /**
     * Taken from the host activity in onAttach; supplies the refresh colour and is handed to
     * presenters, the gallery card and the video controller.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: CommentsContract.Presenter
    override fun getPresenter() = presenter
    private lateinit var likableViewModel: LikableAndSharableViewModel

    /**
     * Holds the latest page response and is reset to null when a page request fails.
     */
    private var commentPaginationInfo: PaginationResponse<CommentModel>? = null
    /**
     * Non-null while an existing comment is being edited; makePostRequest reads it to choose edit
     * over post. It lives on the fragment, so it outlives a recreated view and is re-applied to
     * the new adapter in onViewCreated and onStart.
     */
    private var editingCommentId: Int? = null
    private val toolbarTitle by lazy { getString(R.string.COMMENTS) }
    /**
     * Only created for video cards, and released and nulled in onDestroyView.
     */
    private var videoPlayer: SimpleExoPlayer? = null
    /**
     * Built in onViewCreated for each new view, before onStart uses it.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutRes(), container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // Built per view because it needs the freshly created root view.
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)

        // Registration is tied to the view's lifetime and undone in onDestroyView, so bus events
        // never reach a fragment whose views are gone.
        EventBus.getDefault().register(this)

        // The fragment needs arguments carrying one of the two extras; without them presenter and
        // likableViewModel stay unset before the first request below uses them.
        val args = arguments
        if (args != null) {
            val feedModel: FeedModel? = args.getParcelable(EXTRA_FEED_MODEL)
            val galleryItem: AlbumFile? = args.getParcelable(EXTRA_GALLERY_ITEM)
            val commentsView = when {
                feedModel != null -> {
                    presenter = FeedCommentsPresenter(this, menuController)
                    val commentView = getBaseFeedView(feedModel)
                    commentView.bindModel(feedModel)
                    // Giving the card's like animation view to the social options bar lets a like
                    // toggled from the bar animate on the card.
                    if (commentView is AnimatedLikeViewProvider)
                        socialOptionsView.setAnimatedLikeView((commentView as AnimatedLikeViewProvider).animatedLikeView)
                    if (commentView is BaseFeedVideoView)
                        initVideo(commentView, feedModel)
                    commentView
                }
                galleryItem != null -> {
                    presenter = GalleryCommentsPresenter(this, menuController)
                    val commentGalleryView = CommentGalleryView(context!!)
                    commentGalleryView.setMenuController(menuController)
                    commentGalleryView.bindModel(galleryItem)
                    socialOptionsView.setAnimatedLikeView(commentGalleryView.animatedLikeView)
                    commentGalleryView
                }
                else -> throw IllegalArgumentException("Comments object not supported")
            }

            // Index 0 puts the card ahead of every child the layout already holds in this
            // container.
            cardContainer.addView(commentsView, 0)

            // One of the two models is always null here, since the branch above picked exactly one
            // of them.
            likableViewModel = LikableAndSharableViewModel(feedModel, galleryItem, presenter, this)
        }

        initRecyclerView()
        initSwipeRefresh()
        // No cursor and isPagination false, so a successful response replaces the whole list
        // rather than appending.
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
        // Restores the highlight on the comment being edited after the view was recreated.
        editingCommentId?.let { adapter.updateEditingComment(it) }

        setListeners()

        socialOptionsView.bindEntity(likableViewModel)
    }

    private fun initVideo(videoView: BaseFeedVideoView, feedModel: FeedModel) {
        // The player starts paused, so the video waits for the user instead of playing on open.
        val exoPlayer = SimpleExoPlayer.Builder(context!!).setTrackSelector(DefaultTrackSelector()).build()
        videoPlayer = exoPlayer
        exoPlayer.setPlayWhenReady(false)

        val userAgent = Util.getUserAgent(context!!, context!!.applicationInfo.name)
        val dataSourceFactory = DefaultDataSourceFactory(context!!, userAgent)

        val videoHolder = VideoViewController(menuController, videoView)
        videoHolder.setModel(feedModel)
        // The third argument throws IllegalStateException if called, so the controller must never
        // invoke that button callback on this screen.
        videoHolder.setExoPlayer(exoPlayer, dataSourceFactory, { throw IllegalStateException("Shouldn't be possible to click button") })
    }

    /**
     * Post and save share one entry point; editingCommentId alone decides which request is sent.
     */
    fun setListeners() {
        postCommentView.setOnClickListener {
            createOnEditFeed()
        }
        saveButton.setOnClickListener {
            createOnEditFeed()
        }
        showMore.setOnClickListener {
            // The oldest loaded comment's id serves as the cursor, and isPagination true makes the
            // result append to the list.
            presenter.requestCommentsPaginationInfo(likableViewModel.id, adapter.getLastCommentId(), null, true)
        }
    }

    private fun initRecyclerView(): RecyclerView {
        recycler.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(recycler.activity)
        // Reversed, adapter position 0 is drawn at the bottom, next to the input box, and later
        // positions stack upward.
        layoutManager.reverseLayout = true
        recycler.layoutManager = layoutManager
        adapter = commentAdapter
        recycler.adapter = adapter
        return recycler
    }

    private fun initSwipeRefresh(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // Pull-to-refresh calls onRefresh below.
        refreshLayout.setOnRefreshListener(this)
        return refreshLayout
    }

    override fun onStart() {
        super.onStart()
        // Enabled only between onStart and onStop; onViewCreated has already built it by the time
        // this runs.
        adjustKeyboardUtil.enable()
        // Same reapplication as in onViewCreated, covering a restart without a new view.
        editingCommentId?.let { adapter.updateEditingComment(it) }
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(toolbarTitle)
    }

    private fun showSaveButton() {
        postCommentView.visibility = View.GONE
        saveButton.visibility = View.VISIBLE
    }

    private fun showPostButton() {
        postCommentView.visibility = View.VISIBLE
        saveButton.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Clears a spinner left running by a request still pending while paused, so it does not
        // show stuck on return.
        with(refreshLayout) {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        activity?.hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        videoPlayer?.release()
        videoPlayer = null

        // Stores the adapter's loaded item count, which counts only pages fetched so far: with one
        // page of 20 loaded and more pending, 20 is saved.
        presenter.saveCommentCount(likableViewModel.id, adapter.itemCount)
        EventBus.getDefault().unregister(this)
    }

    private fun createOnEditFeed() {
        // Trimming means whitespace-only input such as three spaces becomes empty and only shows
        // the hint toast, with no request.
        val comment = commentEditView.text.toString().trim()
        if (comment.isNotEmpty()) {
            makePostRequest(comment)
        } else {
            context!!.showToast(R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
        }
    }

    private fun makePostRequest(comment: String) {
        // Swaps the send button for the progress bar; post and edit successes and
        // onCommentRequestError call showPrevious to swap it back.
        viewFlipper.showNext()
        if (editingCommentId != null) {
            presenter.editComment(editingCommentId!!, comment)
        } else {
            presenter.postComment(likableViewModel.id, comment)
        }
    }

    /**
     * SWIPE REFRESH
     */

    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true
        // Same first-page request as on view creation, so the refreshed page replaces the list.
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
    }

    abstract fun getBaseFeedView(feedModel: FeedModel): BaseFeedView

    /**
     * Read once per view in initRecyclerView and kept in adapter.
     */
    abstract val commentAdapter: BaseCommentAdapter

    abstract fun getLayoutRes(): Int

    abstract fun setToolbarTitle(title: String)

    /**
     * EVENT BUS
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeleteReceived(event: CommentDeleteEvent) {
        Timber.d("onCommentDeleteReceived")
        presenter.deleteComment(event.comment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEditReceived(event: CommentEditEvent) {
        Timber.d("onCommentEditReceived")

        // Entering edit mode swaps the post button for save and fills the box with the existing
        // text.
        showSaveButton()
        val comment = event.comment
        editingCommentId = comment.id
        adapter.updateEditingComment(editingCommentId!!)
        commentEditView.setText(comment.text)
        commentEditView.requestFocus()
        // Places the cursor after the last character so typing continues the old text.
        commentEditView.setSelection(commentEditView.text.length)
        commentEditView.showKeyboard()
    }

    /**
     * FEED COMMENTS REQUESTS
     */

    override fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<CommentModel>, isPagination: Boolean) {
        Timber.d("onCommentsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        // Show more stays visible only while the server reports further pages.
        setMoreButtonVisibility(galleryComment.isLast)
        commentPaginationInfo = galleryComment

        // Null or empty data leaves the current list untouched, so a refresh that returns nothing
        // keeps the old comments.
        galleryComment.data?.let {
            if (it.isNotEmpty()) {
                if (isPagination) {
                    adapter.addLast(it)
                } else {
                    adapter.updateList(it)
                }
            }
        }
    }

    private fun setMoreButtonVisibility(isLast: Boolean) {
        showMore.visibleIf(!isLast)
    }

    override fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onCommentsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        context!!.showErrorToast(errorId, errorMsg)
        commentPaginationInfo = null
    }

    override fun onCommentPostSuccess(newComment: CommentModel) {
        Timber.d("onCommentPostSuccess")
        viewFlipper.showPrevious()
        context!!.showToast(R.string.COMMENT_WAS_POSTED, ToastType.SUCCESS)
        commentEditView.text.clear()
        // With the reversed layout the new comment sits at the bottom, which the scroll below
        // brings into view.
        adapter.addFirst(newComment)
        activity?.hideKeyboard()
        scrollView.fullScroll(View.FOCUS_DOWN)
    }

    override fun onCommentEditSuccess(editComment: EditCommentModel) {
        Timber.d("onCommentEditSuccess")
        viewFlipper.showPrevious()
        context!!.showToast(R.string.COMMENT_WAS_EDITED, ToastType.SUCCESS)
        commentEditView.text.clear()
        adapter.edit(editComment.id, editComment.text)
        // Leaving edit mode here makes the next send a new post again.
        editingCommentId = null
        showPostButton()
        activity?.hideKeyboard()
    }

    /**
     * No flipper change, since deletion never called showNext.
     */
    override fun onCommentDeleteSuccess(comment: CommentModel) {
        Timber.d("onCommentDeleteSuccess")
        context!!.showToast(R.string.COMMENT_WAS_DELETED, ToastType.SUCCESS)
        adapter.delete(comment)
    }

    override fun onCommentRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onCommentRequestError")
        context!!.showErrorToast(errorId, errorMsg)
        viewFlipper.showPrevious()
        // Any failure cancels edit mode, clears the adapter highlight and restores the post
        // button, so the next send is a new post.
        editingCommentId = null
        adapter.updateEditingComment(null)
        showPostButton()
    }

    /**
     * A failed like only shows the error; nothing else on the screen is reset.
     */
    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        Timber.d("onToggleLikeError")
        context!!.showErrorToast(errorId, errorMsg)
    }
}
