/*
 * Shows the user's own profile as a horizontal tab strip (a RecyclerView) that drives a
 * non-swipeable ViewPager of history list fragments, while subclasses supply the menu. Tabs are
 * added in pairs through addDataToAdapters, so each strip position matches a pager page.
 * Subclasses must call createViewPagerAdapter and initRecycler before initAdapters, and
 * initAdapters before initViewPager, because each step fills or reads lateinit adapters. While the
 * fragment is started, EventBus deletion events lower the matching tab counter and a retry event
 * asks the presenter for the profile again.
 */
package com.ralvevex.app13550.fragment.profile.myprofile

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.adapter.DefaultViewPagerAdapter
import com.ralvevex.app13550.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app13550.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app13550.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app13550.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.app13550.fragment.profile.BaseProfileFragment
import com.ralvevex.app13550.model.account.AppProfile
import com.ralvevex.app13550.model.eventbus.TryAgainEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app13550.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app13550.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app13550.recycler.adapter.profile.ProfileTabAdapter
import com.ralvevex.app13550.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.view.NonSwipeableViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseMyProfileFragment : BaseProfileFragment(), BaseMyProfileContract.View {

    companion object {
        val TAG: String = BaseMyProfileFragment::class.java.simpleName

        /**
         * These are tab category ids for ProfileTabAdapter, and they equal pager positions only
         * when every optional tab is present, because initAdapters skips the shop and booking tabs
         * according to app settings.
         */
        const val TAB_FEEDS = 0
        const val TAB_PURCHASES = 1
        const val TAB_APPOINTMENTS = 2
        const val TAB_WISHES = 3

        /**
         * The pager slide starts 100 ms late and runs 300 ms, so it ends at 400 ms, together with
         * the 400 ms tab strip slide.
         */
        private const val VIEW_PAGER_ANIMATION_DURATION_MS = 300L
        private const val VIEW_PAGER_ANIMATION_START_OFFSET_MS = 100L
        private const val TAB_ANIMATION_DURATION_MS = 400L

        private const val FOCUSED_TAB_EXTRA = "FOCUSED_TAB_EXTRA"
        private const val DEFAULT_FOCUSED_TAB = TAB_FEEDS

        /**
         * Builds the arguments that getBundleData reads back, where focusedTab is treated as a
         * pager position.
         */
        fun getArgumentsBundle(focusedTab: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(FOCUSED_TAB_EXTRA, focusedTab)
            return bundle
        }
    }

    private val viewPager by view<NonSwipeableViewPager>(R.id.viewpager)
    private val tabRv by view<RecyclerView>(R.id.tab_recycler)

    private lateinit var presenter: BaseMyProfileContract.Presenter
    override fun getPresenter() = presenter
    private lateinit var viewPagerAdapter: DefaultViewPagerAdapter
    private lateinit var recyclerAdapter: ProfileTabAdapter

    protected var menuItem: MenuItem? = null

    /**
     * Holds the pager position the user last tapped in the strip, or -1 before any tap; it
     * outlives a rebuild of the tabs and takes priority in initViewPager.
     */
    private var lastSelectedItem: Int = -1
    private var focusedTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        // Subscribing only between onStart and onStop means deletions posted while the fragment is
        // stopped never lower the counters.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewPager.adapter = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuId(), menu)
        menuItem = menu.findItem(R.id.menu_item_edit)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun isDrawerEnabled() = true

    override fun getBundleData() {
        // Bundle.getInt returns 0 when the key is missing, and null arguments fall back to
        // DEFAULT_FOCUSED_TAB, so both cases select the feeds tab.
        focusedTab = arguments?.getInt(FOCUSED_TAB_EXTRA) ?: DEFAULT_FOCUSED_TAB
    }

    override fun initPresenter() {
        presenter = BaseMyProfilePresenter(this, menuController)
    }

    override fun requestProfileData() = presenter.requestMyProfile()

    /**
     * Uses the navigation title configured for MY_ACCOUNT, or the MY_ACCOUNT string when
     * takeIfNotNullNorEmpty yields null.
     */
    override fun getTitle() { title = takeIfNotNullNorEmpty(presenter.getTitle()) ?: getString(R.string.MY_ACCOUNT) }

    abstract fun getMenuId(): Int

    protected fun getLocation(appProfile: AppProfile): String {
        val address = appProfile.address?.address

        return takeIfNotNullNorEmpty(address)
            ?: getString(R.string.NO_LOCATION)
    }

    protected fun initRecycler(appProfile: AppProfile) {
        Timber.d("initRecycler")
        // Tapping a tab moves the pager, scrolls the strip toward that tab and records the index,
        // so a later rebuild restores the selection.
        val listener = { index: Int ->
            viewPager.currentItem = index
            tabRv.smoothScrollToPosition(index)
            lastSelectedItem = index
        }

        recyclerAdapter = ProfileTabAdapter(menuController, appProfile, listener)

        val customLayoutManager = CustomLayoutManager(tabRv.context, LinearLayoutManager.HORIZONTAL, false)
        tabRv.layoutManager = customLayoutManager
        tabRv.adapter = recyclerAdapter
        recyclerAdapter.setLastChosenPosition(lastSelectedItem)
        tabRv.layoutManager?.scrollToPosition(lastSelectedItem)
    }

    protected fun createViewPagerAdapter() {
        viewPagerAdapter = DefaultViewPagerAdapter(childFragmentManager)
    }

    protected fun initAdapters() {
        Timber.d("initAdapters")
        // Feeds and wishes are always added; purchases and appointments are added only when the
        // shop or booking feature is enabled.
        val appSettings = menuController.appConfigStorage.appSettings

        addDataToAdapters(TAB_FEEDS, MyFeedListFragment.newInstance())

        if (appSettings.isShopAvailable) {
            addDataToAdapters(TAB_PURCHASES, MyPurchaseListFragment.newInstance())
        }

        if (appSettings.isBookingAvailable) {
            addDataToAdapters(TAB_APPOINTMENTS, MyAppointmentListFragment.newInstance())
        }

        addDataToAdapters(TAB_WISHES, MyWishListFragment.newInstance())
    }

    private fun addDataToAdapters(tabCategory: Int, fragment: Fragment) {
        // Both adapters must grow together so that the index the tab listener receives matches a
        // pager page.
        recyclerAdapter.addCategory(tabCategory)
        viewPagerAdapter.addFragment(fragment)
    }

    protected fun initViewPager(): NonSwipeableViewPager {
        viewPager.apply {
            adapter = viewPagerAdapter

            animateViewPagerAndRecycler()

            // Prefer the last selected tab, then the requested one if it exists
            val tabToFocus = when {
                lastSelectedItem != -1 -> lastSelectedItem
                // Example: with shop and booking both off, the pager holds two pages, so a
                // requested tab of 3 fails 3 < 2 and the feeds tab is shown.
                focusedTab < viewPagerAdapter.count -> focusedTab
                else -> TAB_FEEDS
            }

            setCurrentItem(tabToFocus, true)
            return this
        }
    }

    private fun animateViewPagerAndRecycler() {
        val tabAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        tabAnimation.duration = TAB_ANIMATION_DURATION_MS

        tabRv.visibility = View.VISIBLE
        tabRv.startAnimation(tabAnimation)

        val viewPagerAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
        viewPagerAnimation.duration = VIEW_PAGER_ANIMATION_DURATION_MS
        viewPagerAnimation.startOffset = VIEW_PAGER_ANIMATION_START_OFFSET_MS

        viewPager.visibility = View.VISIBLE
        viewPager.startAnimation(viewPagerAnimation)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The edit action is consumed by opening the edit profile screen, and every other item
        // goes to the superclass.
        if(item.itemId == R.id.menu_item_edit) {
            menuController.navigationController.goEditProfile()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, so the tab adapter is touched only
     * from the UI thread; recyclerAdapter must already be set by initRecycler when an event
     * arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletedPostReceived(event: FeedDeletedEvent) =
        with(recyclerAdapter) {
            Timber.d("onDeletedPostReceived")
            decreaseCounter(TAB_FEEDS)
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleted(event: PurchaseDeletedEvent) =
        with(recyclerAdapter) {
            Timber.d("onPurchaseDeleted")
            decreaseCounter(TAB_PURCHASES)
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleted(event: WishDeletedEvent) =
        with(recyclerAdapter) {
            Timber.d("onWishDeleted")
            decreaseCounter(TAB_WISHES)
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) {
        Timber.d("onTryAgainEventReceived")
        presenter.requestMyProfile()
    }

    /**
     * A LinearLayoutManager whose scrolling can be switched off; with the flag false, neither axis
     * scrolls, whatever the orientation.
     */
    inner class CustomLayoutManager(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean
    ) : LinearLayoutManager(context, orientation, reverseLayout) {

        private var isScrollEnabled = true

        fun setScrollEnabled(flag: Boolean) {
            isScrollEnabled = flag
        }

        override fun canScrollHorizontally() = isScrollEnabled && super.canScrollHorizontally()

        override fun canScrollVertically() = isScrollEnabled && super.canScrollVertically()
    }
}
