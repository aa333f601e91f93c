/*
 * Supplies the Substance-styled look for the news feed on top of BaseNewsFeedFragment: its own
 * layout, menu, toolbar title target and list divider. After the base setup in onViewCreated, the
 * toolbar is wired through initSubstanceToolbar and the list gets a white background. The add-feed
 * menu item is shown or hidden from the app settings each time the menu is prepared. Selecting it
 * opens the new-post screen.
 */
package com.ralvevex.app13550.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout
import kotlin.jvm.JvmStatic
import timber.log.Timber

class SubstanceNewsFeedFragment : BaseNewsFeedFragment() {

    /**
     * Looked up lazily through the view delegate by id R.id.toolbar, so it can only be read once
     * the fragment's view exists.
     */
    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.toolbar)

    override fun getLayoutResId() = R.layout.fragment_news_feed_substance
    override val menuResource = R.menu.menu_feed_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the base onViewCreated, which comes first in this method.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    /**
     * Titles go to the Substance toolbar layout rather than to the base toolbar.
     */
    override fun setToolbarTitle(title: String) = substanceToolbar.setTitle(title)

    /**
     * Throws if the fragment has no context when the decoration is built.
     */
    override fun itemDecoration(): DividerItemDecoration =
        DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL).apply {
            setDrawable(context!!.resources.getDrawable(R.drawable.recycler_substance_feed_line_divider))
        }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // The item's visibility is recomputed on every menu preparation, so a settings change
        // shows up the next time the menu is prepared.
        val menuItem = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(menuItem)
    }

    private fun hidePostFeedIfNeed(item: MenuItem) {
        item.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    /**
     * Opening the new post does not consume the click: super still runs and its result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_add_feed -> {
                Timber.tag(TAG).v("onNewPostClicked")
                menuController.navigationController.goNewPost()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        val TAG = SubstanceNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = SubstanceNewsFeedFragment()
    }
}
