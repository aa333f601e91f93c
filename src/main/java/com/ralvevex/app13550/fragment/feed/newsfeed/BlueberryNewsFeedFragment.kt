/*
 * Defines the blueberry-styled news feed fragment on top of the base feed fragment. It supplies
 * its own layout, menu resource, toolbar title setter and vertical spacing decoration. In
 * onViewCreated it styles the toolbar and status bar and shows the new-post button only if the
 * presenter allows posting. A tap on that button asks the navigation controller to open the
 * new-post screen.
 */
package com.ralvevex.app13550.fragment.feed.newsfeed

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundShape

import timber.log.Timber

class BlueberryNewsFeedFragment : BaseNewsFeedFragment() {

    companion object {
        val TAG: String = BlueberryNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = BlueberryNewsFeedFragment()
    }

    /**
     * Delegated view lookups, which may only be read after the view has been created.
     */
    private val statusBar: View by view(R.id.fragmentActionBarStatusBar)
    private val newPostBtn: View by view(R.id.newPostButton)

    override val menuResource: Int
        get() = R.menu.menu_blueberry_cart

    override fun getLayoutResId(): Int = R.layout.fragment_news_feed_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // Visibility and brand tint both depend on the same presenter flag. The click listener is
        // attached either way.
        newPostBtn.visibleIf(presenter.canUserPostFeed())
        if (presenter.canUserPostFeed()) {
            newPostBtn.colorizeBackgroundShape(menuController.brandColor)
        }
        newPostBtn.setOnClickListener { onNewPostClicked(it) }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration {
        return VerticalSpaceItemDecoration(context)
    }

    private fun onNewPostClicked(view: View) {
        Timber.tag(TAG).v("onNewPostClicked")
        menuController.navigationController.goNewPost()
    }
}
