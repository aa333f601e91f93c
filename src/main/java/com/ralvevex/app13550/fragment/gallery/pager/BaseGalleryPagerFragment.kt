/*
 * Base fragment for a horizontally swiping gallery of album files, with like, comment and share
 * actions for the page on screen. The item list and starting index come from the bundle built by
 * createArguments, but a page saved with the presenter takes precedence when the view is
 * recreated. It is saved in onDestroyView and cleared in onDetach. A scroll listener keeps
 * lastVisiblePosition in step with the snapped page, and every action and counter reads it. A like
 * is applied to the model at once and reverted if the request fails or the fragment stops before
 * an answer. The enter transition is postponed until the adapter reports a loaded image.
 */
package com.ralvevex.app13550.fragment.gallery.pager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.gallery.AlbumFileType
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.model.tool.ShareMessageBuilder
import com.ralvevex.app13550.recycler.adapter.gallery.GalleryPagerAdapter
import com.ralvevex.app13550.util.ScrollLinearLayoutManager
import com.ralvevex.app13550.util.ShareHelper
import com.ralvevex.app13550.util.initActionBar
import com.ralvevex.app13550.util.preventMultipleClick
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.optionalView
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.TouchImageView

import java.io.Serializable

import timber.log.Timber

/**
 * Subclasses supply only the layout, which must contain the recycler, like, comments and share
 * views looked up here; the host activity is cast to MenuController in onAttach.
 */
abstract class BaseGalleryPagerFragment : BaseFragment(), GalleryPagerContract.View {

    companion object {

        @JvmStatic
        val TAG: String = BaseGalleryPagerFragment::class.java.simpleName

        /**
         * Delay before zooming is turned back on for the shared image; it is a fixed guess and is
         * not tied to the transition actually finishing.
         */
        private const val ESTIMATED_TRANSITION_DURATION = 1000L
        private const val ITEMS_EXTRA = "ITEMS_EXTRA"
        private const val POSITION_EXTRA = "POSITION_EXTRA"
        /**
         * Key the presenter stores the current page under; it never goes into the arguments
         * bundle.
         */
        private const val INTERNAL_POSITION_EXTRA = "INTERNAL_POSITION_EXTRA"

        @JvmStatic
        fun createArguments(items: List<AlbumFile>, pos: Int): Bundle {
            return Bundle().apply {
                // The list is cast with as, so a list that is not Serializable makes this throw
                // ClassCastException.
                putSerializable(ITEMS_EXTRA, items as Serializable)
                putInt(POSITION_EXTRA, pos)
            }
        }
    }

    private val toolbar: Toolbar? by optionalView(R.id.toolbar)

    protected lateinit var menuController: MenuController

    private lateinit var presenter: GalleryPagerContract.Presenter
    private lateinit var items: List<AlbumFile>
    /**
     * Index into items of the page snapped on screen; read by currentItem, the counters and share,
     * and saved in onDestroyView.
     */
    private var lastVisiblePosition: Int = 0
    private lateinit var layoutManager: ScrollLinearLayoutManager
    private lateinit var adapter: GalleryPagerAdapter
    /**
     * True from a like click until success, error or onStop; guards against reverting the same
     * like twice.
     */
    private var likeToggleReceiving = false
    /**
     * Page the pending like was made on, so a revert flips that item even if the user has swiped
     * on since.
     */
    private var likePendingPosition: Int = 0
    private lateinit var likeAnimation: Animation
    private var shareHelper: ShareHelper? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")

        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        // The transition resumes when the adapter's onImageLoadedListener calls
        // startPostponedEnterTransition, so the shared image is drawn before it animates.
        postponeEnterTransition()
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Only the like and comment rows are hidden by this setting; the share row always stays.
        val closeComments = menuController.appConfigStorage.appSettings.hideCommentsAndLikes

        requireView().findViewById<LinearLayout>(R.id.likeLayout).visibleIf(!closeComments)
        requireView().findViewById<LinearLayout>(R.id.commentsLayout).visibleIf(!closeComments)

        setListeners()

        context?.let { context ->
            val commentDrawableId = menuController.galleryTemplate.getCommentDrawable()
            requireView().findViewById<ImageView>(R.id.commentsButton).setImageDrawable(ContextCompat.getDrawable(context, commentDrawableId))
        }

        val shareStringId = menuController.galleryTemplate.getShareString()
        // A null id leaves the share label empty.
        val shareString = shareStringId?.let { resources.getString(it) }
        requireView().findViewById<TextView>(R.id.shareText).text = shareString

        initActionBar()

        presenter = GalleryPagerPresenter(this, menuController)

        // Unchecked cast: the arguments must come from createArguments or this fails.
        items = arguments?.getSerializable(ITEMS_EXTRA) as List<AlbumFile>
        // The presenter returns -1 when no page is saved, so the argument index is used. Otherwise
        // the page saved in onDestroyView is used, so a recreated view reopens where the user left
        // off rather than at the first tapped item.
        lastVisiblePosition =
                if (presenter.getCurrentPage(INTERNAL_POSITION_EXTRA) == -1) arguments?.getInt(POSITION_EXTRA)
                        ?: throw NullPointerException()
                else presenter.getCurrentPage(INTERNAL_POSITION_EXTRA) ?: throw NullPointerException()

        likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)

        // items and lastVisiblePosition must be set before this, and layoutManager is created here
        // before the transition callbacks can reach getSharedElement.
        initRecyclerView(lastVisiblePosition)
        updateCounters(lastVisiblePosition)
        handleTransitionStart(lastVisiblePosition)
        handleTransitionEnd(lastVisiblePosition)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stored outside the view so the next onViewCreated of this attached fragment can restore
        // the page.
        presenter.saveCurrentPage(lastVisiblePosition, INTERNAL_POSITION_EXTRA)
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so a fresh instance starts from its argument position again.
        presenter.clearCurrentPage(INTERNAL_POSITION_EXTRA)
    }

    protected abstract fun getLayoutId(): Int

    private fun handleTransitionStart(curPos: Int) {
        // curPos is captured at view creation; zooming is off while shared elements are mapped so
        // the image cannot be scaled mid-transition.
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: List<String>, sharedElements: MutableMap<String, View>) {
                getSharedElement(curPos)?.disableZooming()
            }
        })
    }

    private fun handleTransitionEnd(curPos: Int) {
        // Skipped when the fragment is not resumed, and does nothing when the user has already
        // swiped away, because getSharedElement then returns null.
        view?.postDelayed({
            if (isResumed)
                getSharedElement(curPos)?.enableZooming()
        }, ESTIMATED_TRANSITION_DURATION)
    }

    /**
     * Null if the page at curPos is not laid out, e.g. after the user swiped away from it.
     */
    private fun getSharedElement(curPos: Int): TouchImageView? {
        return layoutManager.findViewByPosition(curPos)?.findViewById(R.id.touchImage)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    open fun initActionBar() {
        toolbar?.let { toolbar -> initActionBar(menuController, toolbar) }
    }

    private fun setListeners() {
        // The like is applied to the model and counters before the request, then the pending flag
        // and position are recorded for a possible revert.
        requireView().findViewById<LinearLayout>(R.id.likeLayout).setOnClickListener {
            Timber.d("onLikeClicked")
            view?.preventMultipleClick()
            toggleLike()
            likePendingPosition = lastVisiblePosition
            likeToggleReceiving = true
            presenter.requestToggleLike(currentItem().id)
        }

        requireView().findViewById<LinearLayout>(R.id.commentsLayout).setOnClickListener {
            Timber.d("onCommentsClicked")
            view?.preventMultipleClick()
            menuController.navigationController.goComments(currentItem())
        }

        requireView().findViewById<LinearLayout>(R.id.shareLayout).setOnClickListener {
            Timber.d("onShareClicked")
            view?.preventMultipleClick()
            // The share count is requested as soon as share is tapped, whether or not the user
            // completes the share.
            presenter.requestIncrementAmountOfShares(currentItem().id)

            val shareMessage = ShareMessageBuilder.createShareGalleryMessage(it.context, menuController.appConfigStorage.appSettings.shareConfig.app)
            val currentItem = items[lastVisiblePosition]

            val serverAttachment = ServerAttachment(
                    fullUrl = currentItem.fileName,
                    type = when (currentItem.type) {
                        AlbumFileType.IMAGE -> ServerAttachmentType.IMAGE
                        AlbumFileType.VIDEO -> ServerAttachmentType.VIDEO
                        else -> ServerAttachmentType.IMAGE
                    })

            // Kept in a field so onRequestPermissionsResult and onPause can reach the running
            // share.
            shareHelper = ShareHelper(
                    fragment = this,
                    shareText = shareMessage,
                    attachment = serverAttachment,
                    requestManager = menuController.fileRepository,
                    appBrand = menuController.appConfigStorage.appBrand).apply { share() }
        }
    }

    private fun initRecyclerView(position : Int) {
        requireView().findViewById<RecyclerView>(R.id.recycler).setHasFixedSize(true)

        context?.let { context ->
            layoutManager = ScrollLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager

        // Paging is locked while an image is zoomed, so drags pan the image instead of changing
        // page.
        adapter = GalleryPagerAdapter(menuController,
                onImageZoomListener = { isScaled -> layoutManager.isScrollEnabled = !isScaled },
                onImageLoadedListener = { startPostponedEnterTransition() })

        adapter.addAll(items)

        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler))

        // Jumps without animation to the start page; the snap helper then keeps one page aligned.
        requireView().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(position)

        requireView().findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                // Mid-swipe no item may be fully visible, which yields NO_POSITION and is ignored.
                val first = layoutManager.findFirstCompletelyVisibleItemPosition()

                // Example: swiping from page 2 to 3 ends idle with first = 3; page 2 is rebound,
                // counters show item 3, and lastVisiblePosition becomes 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && first != lastVisiblePosition && first != RecyclerView.NO_POSITION) {

                    adapter.notifyItemChanged(lastVisiblePosition)
                    updateCounters(first)
                    lastVisiblePosition = first
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        // The helper is dropped after one permission result, so a second result is ignored.
        shareHelper?.apply {
            onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun onResume() {
        super.onResume()
        toolbar?.title = ""
        // Counters are redrawn on each resume from the current item's model values.
        updateCounters(lastVisiblePosition)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Only a share started since the last permission result can be cancelled here.
        shareHelper?.apply {
            attemptCancelTask()
        }
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")

        // A like whose request has not answered when the screen stops is undone in the model, so
        // it does not outlive the screen.
        if (likeToggleReceiving) {
            revertPendingLike()
        }
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    internal fun updateCounters(position: Int) {
        Timber.d("updateCounters")
        val item = items[position]
        updateLikeIndicator(item)
        updateCommentsCounter(item)
    }

    private fun updateLikeIndicator(item: AlbumFile) {
        val likeStringId = menuController.galleryTemplate.getLikeString()
        val likeString = likeStringId?.let {
            // The count is both the plural selector and the format argument; with no string id the
            // raw number is shown.
            resources.getQuantityString(it, item.amountOfLikes, item.amountOfLikes) }
        requireView().findViewById<TextView>(R.id.likesCount).text = likeString
                ?: item.amountOfLikes.toString()
        requireView().findViewById<ImageView>(R.id.likeButton)
                .setImageResource(if (item.isLiked) R.drawable.ic_gallery_like_pressed else R.drawable.ic_gallery_like_normal)
    }

    private fun updateCommentsCounter(item: AlbumFile) {
        val commentsStringId = menuController.galleryTemplate.getCommentsString()
        val commentString = commentsStringId?.let {
            resources.getQuantityString(it, item.amountOfComments, item.amountOfComments) }
        requireView().findViewById<TextView>(R.id.commentsCount).text = commentString
                ?: item.amountOfComments.toString()
    }

    private fun toggleLike() {
        // revertPendingLike calls updateLikesInModel again to undo, so the same call is used as a
        // flip of the item's like state.
        presenter.updateLikesInModel(currentItem())
        updateCounters(lastVisiblePosition)
    }

    private fun currentItem(): AlbumFile {
        return items[lastVisiblePosition]
    }

    private fun revertPendingLike() {
        likeToggleReceiving = false
        presenter.updateLikesInModel(items[likePendingPosition])
        updateCounters(lastVisiblePosition)
    }

    /**
     * The model already holds the new state, so success only ends the pending state.
     */
    override fun onToggleLikeSuccess() {
        likeToggleReceiving = false
    }

    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        context?.let { context -> showErrorToast(context, errorId, errorMsg) }
        // Reverts only if still pending; when onStop has already reverted, a late error shows the
        // toast without flipping the like back a second time.
        if (likeToggleReceiving) {
            revertPendingLike()
        }
    }

    override fun startLikeAnimation() {
        requireView().findViewById<ImageView>(R.id.animatedLike).visibility = View.VISIBLE
        // The listener is set again on each call and hides the overlay when the animation ends.
        likeAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                requireView().findViewById<ImageView>(R.id.animatedLike).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        requireView().findViewById<ImageView>(R.id.animatedLike).startAnimation(likeAnimation)
    }
}
