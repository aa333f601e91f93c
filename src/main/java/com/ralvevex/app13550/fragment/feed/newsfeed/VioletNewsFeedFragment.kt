/*
 * Supplies the Violet-styled look for the news feed on top of BaseNewsFeedFragment: its own
 * layout, menu, divider drawable and a separate status bar view. After the base setup,
 * initVioletToolbarAndStatusBar styles the base toolbar together with that status bar, and the
 * list is given a white background. The add-feed menu item's visibility follows the app settings
 * whenever the menu is prepared, and picking it opens the new-post screen.
 */
package com.ralvevex.app13550.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initVioletToolbarAndStatusBar
import kotlin.jvm.JvmStatic
import timber.log.Timber

class VioletNewsFeedFragment : BaseNewsFeedFragment() {

    /**
     * Resolved lazily by id, so it can only be read after the view has been created.
     */
    private val statusBar by view<View>(R.id.statusBar)

    override fun getLayoutResId() = R.layout.fragment_news_feed_violet
    override val menuResource = R.menu.menu_feed_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the base onViewCreated so that it comes after the base setup.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    /**
     * Unlike the Substance variant, titles go to the base toolbar itself.
     */
    override fun setToolbarTitle(title: String) = toolbar.setTitle(title)

    /**
     * ContextCompat loads the divider drawable, and the call throws if the fragment is detached
     * from its context.
     */
    override fun itemDecoration(): RecyclerView.ItemDecoration =
        LineDividerItemDecorator(ContextCompat.getDrawable(context!!, R.drawable.divider_feed_violet))

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val menuItem = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(menuItem)
    }

    /**
     * The item is visible only while canUserPostFeed is true in the stored app settings.
     */
    private fun hidePostFeedIfNeed(item: MenuItem) {
        item.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    /**
     * Navigation happens as a side effect, and the click is still passed on to super.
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
        val TAG = VioletNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = VioletNewsFeedFragment()
    }
}
