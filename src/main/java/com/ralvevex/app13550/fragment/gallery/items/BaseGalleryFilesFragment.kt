/*
 * Shows a paged, pull-to-refresh list of album files. It shows either one album passed in the
 * arguments or, when no album is given, all items. onViewCreated reads the album, creates the
 * presenter, sets up the toolbar, recycler and refresh layout, then requests the first page; the
 * presenter answers through onAlbumFilesPaginationInfoRequestSuccess or onRequestError. Scrolling
 * past the end requests the next page, using the last loaded item's id as the cursor. Subclasses
 * supply the layout, layout manager, toolbar setup and optional item sizes.
 */
package com.ralvevex.app13550.fragment.gallery.items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.recycler.RecyclerOverScrollListener
import com.ralvevex.app13550.recycler.adapter.gallery.GalleryPhotoAdapter
import com.ralvevex.app13550.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.PlaceholderView
import com.ralvevex.app13550.view.RecyclerViewWithEmptyPlaceholder

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter

import timber.log.Timber

abstract class BaseGalleryFilesFragment : BaseFragment(), GalleryFilesContract.View {
    companion object {
        @JvmStatic
        val TAG: String = BaseGalleryFilesFragment::class.java.simpleName

        private const val ALBUM_EXTRA = "ALBUM_EXTRA"
    }

    /**
     * Assigned in onViewCreated, so getPresenter and every request must come after that point.
     */
    protected lateinit var presenter: GalleryFilesContract.Presenter
    override fun getPresenter(): com.ralvevex.app13550.base.fragment.BasePresenter? = presenter
    private var album: Album? = null
    private var itemSizes: List<ViewGroup.LayoutParams>? = null
    /**
     * Set only by the scroll listener and cleared by both result callbacks, so a second scroll
     * event before a response sends no duplicate page request.
     */
    private var isLoading = false
    /**
     * Stays null until the first success and is reset to null on error; while null, `isLast ==
     * false` fails and no further pages load until a refresh succeeds.
     */
    private var paginationResponse: PaginationResponse<AlbumFile>? = null

    protected val statusBar: View by view(R.id.status_bar)
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val menuController: MenuController by lazy { activity as MenuController }

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.album_photos_recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    /**
     * Holds every loaded page in order and is handed whole to the adapter and to the item screen
     * on click.
     */
    protected val albumFiles = mutableListOf<AlbumFile>()

    /**
     * Built on first use in intiRecycler. The click callback finds the clicked row's ImageView for
     * the shared-element transition, so that row must still be laid out at that position.
     */
    private val adapter by lazy {
        GalleryPhotoAdapter(menuController, { position ->
            val imageView = recycler.layoutManager?.findViewByPosition(position)?.findViewById<ImageView>(R.id.imageView)
            menuController.navigationController.goGalleryItem(sharedImage = imageView!!, items = albumFiles,
                    position = position)
        }).apply { setHasStableIds(true) }
    }

    protected abstract fun getLayoutIdRes(): Int

    protected abstract fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager

    public abstract fun initToolbar()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Paired with startPostponedEnterTransition in both result callbacks, so the transition
        // waits until the first page or an error arrives.
        postponeEnterTransition()
        return inflater.inflate(getLayoutIdRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        album = arguments?.getParcelable(ALBUM_EXTRA)
        presenter = GalleryFilesPresenter(this, menuController)

        initToolbar()
        intiRecycler()
        initRefreshLayout()

        // A null cursor with false means a fresh first page, not an appended one.
        album?.let { presenter.requestAlbumItems(it.id, null, null, false) }
                ?: presenter.requestAlbumAllItems(null, null, false)
    }

    /**
     * The drawer is offered only on the all-items screen, not inside a single album.
     */
    override fun isDrawerEnabled() = album == null

    protected open fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) = Unit

    open fun getItemSizes(): List<ViewGroup.LayoutParams>? = null

    protected fun intiRecycler() {
        placeholder.setColor(menuController.brandColor)
        recycler.apply {
            setEmptyView(placeholder)
            layoutManager = createLayoutManager()
            // Loads the next page when the list is scrolled past its end
            addOnScrollListener(RecyclerOverScrollListener(layoutManager!!) {
                // Example: the last response had isLast false and nothing is loading, so the last
                // item's id is sent as the cursor with true, which makes the success callback
                // append instead of replace.
                if (!isLoading && paginationResponse?.isLast == false) {
                    isLoading = true
                    refreshLayout.isRefreshing = true
                    album?.let { presenter.requestAlbumItems(it.id,
                            paginationResponse!!.data.last().id, null, true) }
                            ?: presenter.requestAlbumAllItems(paginationResponse!!.data.last().id,
                            null, true)
                }
            })
            // With setFirstOnly(false), items fade in every time they are bound, not only on first
            // appearance.
            adapter = AlphaInAnimationAdapter(this@BaseGalleryFilesFragment.adapter).apply { setFirstOnly(false) }
            setHasFixedSize(true)
            styleRecyclerView(recycler = this)
        }
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        // The fragment itself is the listener, which routes swipes to onRefresh.
        setOnRefreshListener(this@BaseGalleryFilesFragment)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title falls back from the album name, to a non-empty server title, to the string
        // resource.
        album?.let { toolbar.title = it.name }
                ?: toolbar.run { title = presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY) }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.run {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    /**
     * The request passes false, so a successful reply replaces the list instead of appending to
     * it.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true
        album?.let { presenter.requestAlbumItems(it.id, null, null, false) }
                ?: presenter.requestAlbumAllItems(null, null, false)
    }

    final override fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean) {
        Timber.d("onAlbumFilesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        paginationResponse = response
        // Example: 20 items, then a scroll loads 20 more for 40; a refresh clears them and shows
        // the new 20.
        if (!isPagination) {
            albumFiles.clear()
        }
        albumFiles.addAll(response.data)
        // Recomputed on each load, so subclasses can size items from the current albumFiles.
        itemSizes = getItemSizes()
        adapter.setItems(albumFiles, itemSizes = itemSizes)
        placeholder.showText()
        startPostponedEnterTransition()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        placeholder.showText()
        showErrorToast(context!!, errorId, errorMsg)
        // albumFiles is kept, so items already shown stay visible after the error.
        paginationResponse = null
        startPostponedEnterTransition()
    }

    /**
     * Storing a null album makes the fragment show all items.
     */
    protected fun getArgumentsBundle(album: Album?): Bundle {
        return Bundle().apply { putParcelable(ALBUM_EXTRA, album) }
    }
}
