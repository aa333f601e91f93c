/*
 * Base for list screens that load more items as the user scrolls. Subclasses supply the layout,
 * decide through isNeedToLoadMore whether another page is wanted, and fetch it in loadMoreItems.
 * This class shows the progress bar before each fetch and hides it when hideLoading is called
 * back. The layout must contain a ProgressBar with id pb_loading, which is looked up in
 * onViewCreated.
 */
package com.ralvevex.app13550.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app13550.R
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13550.recycler.RecyclerTopScrolledListener
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.isVisible
import com.ralvevex.app13550.util.extension.android.visible

abstract class BasePaginationListFragment : BaseFragment(),
        BasePaginationListView,
        RecyclerBottomScrolledListener.BottomScrolledListener,
        RecyclerTopScrolledListener.TopScrolledListener {

    /**
     * Set in onViewCreated, so showLoading or hideLoading called before then throws because the
     * lateinit field is unset.
     */
    private lateinit var pbLoading: ProgressBar

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pbLoading = view.findViewById(R.id.pb_loading) as ProgressBar
    }

    /**
     * Builds the bottom-scroll listener for a subclass's RecyclerView; the fragment itself
     * implements BottomScrolledListener and can be passed in.
     */
    protected fun getRecyclerListener(layoutManager: LinearLayoutManager, listener: RecyclerBottomScrolledListener.BottomScrolledListener) =
            RecyclerBottomScrolledListener(layoutManager, listener)

    override fun onScrolled() {
        if (isNeedToLoadMore()) {
            showLoading()
            loadMoreItems()
        }
    }

    protected abstract fun isNeedToLoadMore(): Boolean

    protected abstract fun loadMoreItems()

    protected fun showLoading() {
        pbLoading.visible()
    }

    override fun hideLoading() {
        // Acts only on a visible bar, and only after a 1000 ms delay: a call at time t leaves the
        // bar shown until about t+1000 ms. Handler() binds to the calling thread's looper.
        if (pbLoading.isVisible()) {
            Handler().postDelayed({
                pbLoading.gone()
            }, PROGRESS_LOADING_DISMISS_DELAY)
        }
    }

    companion object {
        const val PROGRESS_LOADING_DISMISS_DELAY = 1000L
    }
}
