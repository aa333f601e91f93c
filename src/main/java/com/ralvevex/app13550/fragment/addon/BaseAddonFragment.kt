/*
 * Loads an add-on's pages through a presenter keyed by the page id in the fragment arguments, then
 * shows them in a pager with an optional tab strip and an email-sharing bar. onViewCreated builds
 * the presenter and the email validator and requests the pages. The presenter answers through
 * onAddonRequestSuccess or onAddonRequestError, and each switches the view flipper's child. While
 * the fragment is started, page fragments post check events that build shareList, and the share
 * button sends that list with the typed email. Subclasses supply the layout, toolbar setup, title
 * handling and placeholder image.
 */
package com.ralvevex.app13550.fragment.addon

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ViewFlipper

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.adapter.PagesViewPagerAdapter
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.fragment.addon.page.PageFragment
import com.ralvevex.app13550.model.addon.AppPageModel
import com.ralvevex.app13550.model.addon.PageEmailModel
import com.ralvevex.app13550.model.addon.PageType
import com.ralvevex.app13550.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.toast.showToast
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.util.validation.EmailValidator
import com.ralvevex.app13550.view.NonSwipeableViewPager
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

abstract class BaseAddonFragment : BaseFragment(), AddonContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseAddonFragment::class.java.simpleName

        /**
         * These are indexes into the view flipper's children, so every subclass layout must order
         * the empty-state view at 1 and the pager content at 2.
         */
        private val NO_ITEMS_CHILD = 1
        private val CONTENT_AVAILABLE_CHILD = 2
        @JvmStatic
        var PAGE_ID_EXTRA = "PAGE_ID_EXTRA"
            private set
    }

    private lateinit var presenter: AddonContract.Presenter
    override fun getPresenter() = presenter
    protected lateinit var menuController: MenuController
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.addon_view_flipper)
    private val tabLayout: TabLayout by view(R.id.tabs)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.addon_refresh)
    private val pagesViewPager: NonSwipeableViewPager by view(R.id.pages_view_pager)
    private val sharePageContainer: FrameLayout by view(R.id.share_page_container)
    private val sharePageBtn: FrameLayout by view(R.id.share_page_view)
    private val shareEmailEt: EditText by view(R.id.share_email_et)

    /**
     * Holds the section ids chosen for sharing, in check order. The list is cleared after a
     * successful share.
     */
    private val shareList = mutableListOf<Int>()

    private lateinit var emailValidator: EmailValidator
    /**
     * Stays -1 until onViewCreated reads the argument.
     */
    private var pageId = -1
    private val defaultToolbarTitle: String by lazy {
        getString(R.string.LABEL_ADDONS)
    }

    abstract val layoutRes: Int

    @DrawableRes
    abstract fun getDefaultImage(): Int

    abstract fun setToolbarTitle(title: String)

    abstract fun initToolbar()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The hosting activity must implement MenuController, or this cast throws a
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onStart() {
        super.onStart()
        // The fragment is registered only between onStart and onStop, so share-selection events
        // reach onAddSectionToShareListEvent only while it is visible.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The arguments must have been set, for example by a subclass newInstance, or this throws.
        // A missing key reads as 0.
        pageId = arguments!!.getInt(PAGE_ID_EXTRA)
        // The presenter and validator must exist before the click listener or requestAppPages can
        // use them.
        presenter = AddonPresenter(this, menuController, pageId)
        emailValidator = EmailValidator(shareEmailEt)
        initToolbar()
        initSwipeRefresh()
        sharePageBtn.setOnClickListener {
            if (canShare()) {
                presenter.sendSharingEmail(PageEmailModel(shareEmailEt.text.toString(), shareList))
            }
        }
        presenter.requestAppPages()
    }

    /**
     * The first check needs at least one selected section and shows an info toast if there is
     * none. The email check then leaves feedback to the validator and shows no toast here.
     */
    private fun canShare(): Boolean {
        if (shareList.isEmpty()) {
            val toastText = getString(R.string.SELECT_ITEM_TO_SHARE)
            showToast(context!!, toastText, ToastType.INFO)
            return false
        }

        if (!emailValidator.isValid()) {
            return false
        }

        return true
    }

    private fun initSwipeRefresh() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        var title = presenter.getTitle(pageId)
        // If the presenter returns an empty title for this page, the generic add-ons label is
        // shown instead.
        if (title!!.isEmpty()) {
            title = defaultToolbarTitle
        }
        setToolbarTitle(title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // This stops any refresh spinner that is still running, so it does not stay frozen when
        // the user returns.
        refreshLayout.setRefreshing(false)
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestAppPages()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onAddonRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.setRefreshing(false)
        viewFlipper.displayedChild = NO_ITEMS_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    override fun onAddonRequestSuccess(model: AppPageModel) {
        // Once the content has loaded, pull-to-refresh is switched off, so a swipe no longer
        // re-requests the pages.
        refreshLayout.isEnabled = false
        viewFlipper.displayedChild = CONTENT_AVAILABLE_CHILD
        initContent(model)
    }

    private fun initContent(model: AppPageModel) {
        initViewPager(model)
    }

    override fun onSharePageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, getString(R.string.SHARE_FAIL))
    }

    override fun onSharePageSuccess() {
        val toastMsg = getString(R.string.SHARE_SUCCESS)
        showToast(context!!, toastMsg, ToastType.SUCCESS)
        // Clearing both the email and the selection and then notifying the adapter lets the pages
        // redraw with nothing checked.
        shareEmailEt.text.clear()
        shareList.clear()
        pagesViewPager.adapter?.notifyDataSetChanged()
        activity?.hideKeyboard()
    }

    private fun initViewPager(model: AppPageModel) {
        Timber.v(model.toString())
        val adapter = PagesViewPagerAdapter(childFragmentManager)
        // The share bar's visibility and every page fragment's share flag both follow
        // model.shareByEmail.
        if (model.shareByEmail) {
            sharePageContainer.visible()
            sharePageBtn.colorizeBackgroundGradientView(menuController.brandGradient)
        } else {
            sharePageContainer.gone()
        }
        when (model.viewType) {
            // For TABS, each tab becomes one page titled by its item. For ONE_PAGE, the tab strip
            // is hidden and only tabs[0] is used, so that list must not be empty.
            PageType.TABS -> for (item in model.tabs) {
                adapter.addFragment(PageFragment.newInstance(item.id, model.shareByEmail), item)
            }
            PageType.ONE_PAGE -> {
                tabLayout.gone()
                adapter.addFragment(PageFragment.newInstance(model.tabs[0].id, model.shareByEmail), null)
            }
        }

        pagesViewPager.adapter = adapter
        // This must run after the adapter is set, because the tabs are built from the adapter's
        // pages.
        tabLayout.setupWithViewPager(pagesViewPager)
    }

    @Subscribe
    fun onAddSectionToShareListEvent(addSectionToShareListEvent: AddSectionToShareListEvent) {
        // For example, the events checked 5, checked 7, unchecked 5 leave [7]. Checking the same
        // id twice stores it twice, and an uncheck removes only one copy.
        if (addSectionToShareListEvent.isChecked) {
            shareList.add(addSectionToShareListEvent.sectionId)
        } else {
            shareList.remove(addSectionToShareListEvent.sectionId)
        }
        Timber.v(shareList.toString())
    }
}
