/*
 * Base screen for a paged list of gallery albums; subclasses supply the layout and the toolbar
 * setup. onViewCreated creates the presenter, sets up the recycler and the swipe refresh, and asks
 * for the first page. Scrolling to the bottom asks for the next page, and a swipe asks for the
 * first one again. Results come back through the success and error callbacks. Two flags, isLoading
 * and isLast, stop overlapping requests and any request after the last page.
 */
package com.ralvevex.app13550.fragment.gallery.albums

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13550.recycler.adapter.gallery.GalleryAlbumAdapter
import com.ralvevex.app13550.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.PlaceholderView
import com.ralvevex.app13550.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseGalleryAlbumsFragment : BaseFragment(), GalleryAlbumsContract.View {

    private lateinit var presenter: GalleryAlbumsContract.Presenter
    protected lateinit var menuController: MenuController
    private lateinit var adapter: GalleryAlbumAdapter

    /**
     * True from the time a request is sent until either callback runs; onScrolled sends no request
     * while it is set.
     */
    private var isLoading = false
    /**
     * Copied from each successful response; once true, scrolling loads nothing more, but a swipe
     * refresh still can.
     */
    private var isLast = false
    override fun isDrawerEnabled() = true

    /**
     * The layout inflated in onCreateView; it must hold the toolbar, swipe refresh, recycler and
     * placeholder ids bound below.
     */
    abstract val layoutId: Int

    val toolbar: Toolbar by view(R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Needs menuController, so it can only run after onAttach.
        presenter = GalleryAlbumsPresenter(this, menuController)

        initToolbar()
        initRecycler()
        initRefreshLayout()

        // false marks the first page, not a further page added by scrolling.
        getAlbumPaginationInfo(false)
    }

    internal abstract fun initToolbar()

    private fun initRecycler() = recycler.apply {
        placeholder.setColor(menuController.brandColor)
        setHasFixedSize(true)
        setEmptyView(placeholder)
        layoutManager = LinearLayoutManager(activity)
        // Keeps its own reference, because the success callback updates the adapter through this
        // field.
        adapter = GalleryAlbumAdapter(menuController).also { this@BaseGalleryAlbumsFragment.adapter = it }
        addOnScrollListener(RecyclerBottomScrolledListener(layoutManager as LinearLayoutManager, this@BaseGalleryAlbumsFragment))
    }

    override fun onScrolled() {
        // Example: while a page is loading, or after a response with isLast true, reaching the
        // bottom does nothing.
        if (!isLast && !isLoading) {
            getAlbumPaginationInfo(true)
        }
    }

    private fun getAlbumPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        // The count is always null here, so the page size is left to the presenter.
        presenter.requestAlbumPaginationInfo(null, isPagination)
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener(this@BaseGalleryAlbumsFragment)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Uses the title from the server when it is not null and not empty, and the PHOTO_GALLERY
        // string otherwise.
        toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner when the screen pauses, so it does not stay on while the screen is
        // away.
        refreshLayout.run {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRefresh() = getAlbumPaginationInfo(false)

    override fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean) {
        Timber.d("onAlbumsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        // If the data is null or empty, the list is left as it is and only the placeholder text is
        // shown.
        response.data?.takeIf { it.isNotEmpty() }?.let {
            adapter.updateList(it, isPagination)
        } ?: placeholder.showText()
    }

    override fun onAlbumsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onAlbumsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Rows already loaded stay on screen; the placeholder appears only when nothing has been
        // loaded yet.
        if (adapter.isEmpty()) placeholder.showText()
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun getPresenter(): BasePresenter? = presenter

    companion object {

        val TAG: String = BaseGalleryAlbumsFragment::class.java.simpleName
    }
}
