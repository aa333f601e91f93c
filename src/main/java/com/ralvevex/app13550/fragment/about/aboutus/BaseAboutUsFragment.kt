/*
 * Shows an app's About Us screen: it loads the app's details through a presenter and fills in the
 * description, contact sections, opening schedule, social links, terms link and a map.
 * onViewCreated builds the presenter and the list adapters, then asks for the details. The
 * presenter answers through onRequestAppDetailsSuccess or onRequestAppDetailsError. A successful
 * answer stores appDetails and an AboutUsHelper, which the click handlers, onMapReady and
 * permission results read later. Subclasses supply the layout and the screen-specific parts
 * through the abstract hooks. Share actions arrive as EventBus events on the main thread, between
 * onViewCreated and onDestroyView.
 */
package com.ralvevex.app13550.fragment.about.aboutus

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app13550.model.about.appdata.AppDataModel
import com.ralvevex.app13550.model.about.appdata.SectionType
import com.ralvevex.app13550.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13550.model.about.appdetailsmodel.termsOfUseText
import com.ralvevex.app13550.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13550.model.eventbus.ShareLinkEvent
import com.ralvevex.app13550.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.recycler.adapter.about.AboutDataAdapter
import com.ralvevex.app13550.recycler.adapter.about.ScheduleRecyclerAdapter
import com.ralvevex.app13550.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app13550.util.AboutUsHelper
import com.ralvevex.app13550.util.bitmapDescriptorFromVector
import com.ralvevex.app13550.util.showAlertDialog
import com.ralvevex.app13550.util.startSendingEmail
import com.ralvevex.app13550.util.startShareImageIntent
import com.ralvevex.app13550.util.startShareTextIntent
import com.ralvevex.app13550.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.view.destroy
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.PlaceholderView
import com.ralvevex.app13550.view.ScrollableMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseAboutUsFragment : BaseFragment(), BaseAboutUsContract.View {

    /**
     * Returns the lateinit presenter, which exists only after onViewCreated. Calling this earlier
     * throws UninitializedPropertyAccessException.
     */
    override fun getPresenter(): BaseAboutUsContract.Presenter = presenterInstance

    protected abstract fun getLayoutResId(): Int

    /**
     * Runs in onViewCreated before the presenter is created, so an implementation must not use
     * getPresenter.
     */
    protected abstract fun onViewInflated(root: View)

    protected abstract fun setTitle(title: String)

    protected abstract fun initAppName(name: String)

    /**
     * Runs on each successful non-null response, before the shared sections below are filled.
     */
    protected abstract fun onAppDetailsReceived(appDetails: AppDetailsModel)

    /**
     * Receives isShopAvailableAllTime, with a null value passed as false.
     */
    protected abstract fun initStatusView(isShopOpen: Boolean)

    /**
     * Runs only when the configured terms-of-use file name is null or empty, after the terms text
     * has been set.
     */
    protected abstract fun hideBusinessTerms()

    abstract override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int)

    /**
     * Assigned only in onRequestAppDetailsSuccess. onMapReady, the section click handlers and
     * businessTermsTitle read it, so they work only after the first successful load.
     */
    private lateinit var appDetails: AppDetailsModel

    /**
     * Computed once, on the first onResume. It falls back to the ABOUT_US string when the menu
     * config has no non-empty title for the ABOUT menu type.
     */
    private val title: String by lazy {
        menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.ABOUT)
            .takeIfNotNullNorEmpty() ?: getString(R.string.ABOUT_US)
    }

    /**
     * Computed once, on the first initTermsOfUseButton call after appDetails is set. Later
     * refreshes reuse that first value.
     */
    private val businessTermsTitle: String by lazy {
        termsOfUseText(appDetails)?.takeIfNotNullNorEmpty() ?: getString(R.string.BUSINESS_TERMS_OF_USE)
    }

    /**
     * Zero means no app id came in the arguments. requestAppDetails then uses the controller's app
     * id.
     */
    private var appId = 0
    private lateinit var presenterInstance: BaseAboutUsContract.Presenter

    /**
     * Comes from the host context in onAttach and supplies config, repositories, navigation and
     * the brand colour.
     */
    protected lateinit var menuController: MenuController

    private val placeHolderView: PlaceholderView by view(R.id.placeholder)
    protected val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val appDescriptionTv: TextView by view(R.id.app_description_tv)
    protected val businessTermsTv: TextView by view(R.id.business_terms_tv)
    protected val statusTv: TextView by view(R.id.status_tv)
    private val appDataRv: RecyclerView by view(R.id.app_data_recycler_view)
    private val scheduleRv: RecyclerView by view(R.id.time_table_recycler)
    private val socialLinksRv: RecyclerView by view(R.id.social_links_recycler)
    private val scrollView: NestedScrollView by view(R.id.about_us_scroll)
    private val mapContainerFl: FrameLayout by view(R.id.map_container)

    private lateinit var socialLinksAdapter: SocialLinkRecyclerAdapter
    private lateinit var scheduleAdapter: ScheduleRecyclerAdapter
    private lateinit var appDataAdapter: AboutDataAdapter
    private lateinit var aboutUsHelper: AboutUsHelper
    private val webClient by lazy { object : WebViewClient() {} }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(R.menu.menu_fragment_about_us, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides every item in the group_menu_activity group while this fragment's menu is shown.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("onOptionsItemSelected")
        return when (item.itemId) {
            R.id.menu_item_share -> {
                // The dialog gets the configured shared URL. It is shown in the child fragment
                // manager, so it belongs to this fragment.
                ShareAppDialogFragment.newInstance(menuController.appConfigStorage.appSettings.sharedUrl)
                    .show(childFragmentManager, ShareAppDialogFragment.TAG)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView. The two @Subscribe methods receive events only
        // while the view exists.
        EventBus.getDefault().register(this)
        onViewInflated(view)
        // Arguments must be set, for example from getArgumentsBundle, or the !! throws. A bundle
        // without the key yields 0.
        appId = arguments!!.getInt(APP_ID_EXTRA)
        // A new presenter is built each time the view is created.
        presenterInstance = BaseAboutUsPresenter(this, menuController.appConfigRepository,
            menuController.marketingPopupConfig)
        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener {
            // Refresh sets the spinner itself and reuses the initial request. The success and
            // error callbacks both clear the spinner.
            swipeRefreshView.isRefreshing = true
            requestAppDetails()
        }
        businessTermsTv.setOnClickListener {
            // Passes the title currently shown in the terms view to the terms-of-use screen.
            menuController.navigationController.goToTermsOfUse(businessTermsTv.text.toString())
        }
        socialLinksAdapter = SocialLinkRecyclerAdapter(menuController)
        initRecycler(socialLinksRv, socialLinksAdapter, RecyclerView.HORIZONTAL)
        scheduleAdapter = ScheduleRecyclerAdapter(menuController)
        initRecycler(scheduleRv, scheduleAdapter)
        appDataAdapter = AboutDataAdapter(menuController, sectionClickHandler())
        initRecycler(appDataRv, appDataAdapter)
        requestAppDetails()
    }

    private fun initRecycler(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>,
                             orientation: Int = RecyclerView.VERTICAL) {
        // The lists sit inside a NestedScrollView. With nested scrolling off, the outer view does
        // the scrolling instead of each list.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, orientation, false)
        recyclerView.adapter = adapter
        recyclerView.setNestedScrollingEnabled(false)
    }

    /**
     * Shared by the first load and by pull-to-refresh, so both end in the same presenter
     * callbacks.
     */
    private fun requestAppDetails() {
        // Without an app id in the arguments, the current app is shown
        presenterInstance.requestAppDetails(if (appId == 0) menuController.appId else appId)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Sets the title again on each resume.
        setTitle(title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        swipeRefreshView.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // aboutUsHelper exists only after a successful load, because onRequestAppDetailsSuccess
        // creates it.
        aboutUsHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Moves the camera to the first location at DEFAULT_ZOOM_LEVEL and adds one pin per location.
     * For example, two locations give a camera on the first one and two markers. With no
     * locations, the map is left untouched.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        if (!appDetails.locations.isNullOrEmpty()) {
            val firstCoordinates = appDetails.locations[0].coordinates
            googleMap.animateCamera(CameraUpdateFactory
                .newLatLngZoom(LatLng(firstCoordinates.latitude, firstCoordinates.longitude),
                    DEFAULT_ZOOM_LEVEL))
            appDetails.locations.forEach {
                val coordinates = it.coordinates
                googleMap.addMarker(MarkerOptions()
                    .position(LatLng(coordinates.latitude, coordinates.longitude))
                    .icon(bitmapDescriptorFromVector(context!!, R.drawable.ic_about_us_map_pin)))
            }
        }
    }

    override fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?) {
        Timber.d("onRequestAppDetailsSuccess")
        // A null body shows the placeholder and hides the content. Both branches stop the refresh
        // spinner.
        if (appDetails != null) {
            scrollView.visible()
            placeHolderView.gone()
            swipeRefreshView.isRefreshing = false
            this.appDetails = appDetails
            // The helper is rebuilt from each response, so location, phone and email lists always
            // match the latest details.
            aboutUsHelper = AboutUsHelper(appDetails)
            onAppDetailsReceived(appDetails)
            initAppName(appDetails.name)
            initAppDetailsList()
            initSchedule()
            initTermsOfUseButton()
            appDescriptionTv.text = appDetails.description
            appDescriptionTv.makeTextViewWithHyperlink()
            socialLinksAdapter.addAll(appDetails.socialLinks)
            // The map is started last, after appDetails is assigned, because onMapReady reads it.
            initGoogleMap()
        } else {
            placeHolderView.visible()
            scrollView.gone()
            swipeRefreshView.isRefreshing = false
        }
    }

    private fun initGoogleMap() {
        Timber.d("initGoogleMap")
        val fragmentView = view
        if (fragmentView != null) {
            val mapView = fragmentView.findViewById<ScrollableMapView>(R.id.map)
            // MapView needs its lifecycle forwarded. The onCreate and onResume calls start it so
            // that getMapAsync can deliver the map to onMapReady.
            mapView.onCreate(arguments)
            mapView.onResume()
            mapView.getMapAsync(this)
        }
    }

    /**
     * Builds up to three rows in a fixed order: location, phone, email. Each row is added only
     * when the helper's value is non-empty. For example, no phones and one email give two rows,
     * location then email.
     */
    private fun initAppDetailsList() {
        val appDataModels = ArrayList<AppDataModel>()
        val locations = aboutUsHelper.simpleLocations
        if (!locations.isNullOrEmpty()) {
            appDataModels.add(AppDataModel(R.string.LOCATION, R.drawable.ic_map_pin,
                locations, SectionType.LOCATION))
        }
        val phones = aboutUsHelper.simplePhones
        if (!phones.isNullOrEmpty()) {
            appDataModels.add(AppDataModel(R.string.PHONE, R.drawable.ic_about_app_phone,
                phones, SectionType.PHONE))
        }
        val email = aboutUsHelper.email
        if (!email.isNullOrEmpty()) {
            appDataModels.add(AppDataModel(R.string.EMAIL, R.drawable.ic_about_email,
                email, SectionType.EMAIL))
        }
        appDataAdapter.addAll(appDataModels)
    }

    private fun isFirstLocationAvailable(): Boolean {
        return appDetails.locations.first().coordinates != null
    }

    private fun initSchedule() {
        // Builds the schedule from the time offset and the daily entries. The adapter shows that
        // schedule's dailySchedules.
        val schedule = ShopSchedule(appDetails.timeOffsetInHours, appDetails.dailySchedules)
        scheduleAdapter.addAll(schedule.dailySchedules)
        initStatusView(appDetails.isShopAvailableAllTime ?: false)
    }

    private fun initTermsOfUseButton() {
        businessTermsTv.text = businessTermsTitle
        // The terms text is always set, but the subclass hides it when no terms file is
        // configured.
        if (menuController.appConfigStorage.termsOfUse.fileName.isNullOrEmpty()) {
            hideBusinessTerms()
        }
    }

    override fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestAppDetailsError")
        // Existing content stays on screen. Only the spinner stops and an error toast appears.
        swipeRefreshView.isRefreshing = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Returns the handler given to AboutDataAdapter. For location and phone, more than one entry
     * opens a chooser dialog built from the helper's list. A single entry goes straight to its
     * click handler. For example, three phone numbers show a dialog, while one number is passed
     * directly to handlePhoneClick.
     */
    private fun sectionClickHandler() = fun(sectionType: SectionType) {
        when (sectionType) {
            SectionType.LOCATION -> {
                if (appDetails.locations.size > 1) {
                    showAlertDialog(context!!, aboutUsHelper.simpleLocations,
                        locationClickHandler())
                } else {
                    locationClickHandler().invoke(appDetails.locations[0].address)
                }
            }
            SectionType.PHONE -> {
                if (appDetails.phoneNumbers.size > 1) {
                    showAlertDialog(context!!, aboutUsHelper.simplePhones,
                        phoneNumberClickHandler())
                } else {
                    phoneNumberClickHandler().invoke(appDetails.phoneNumbers[0].phoneNumber)
                }
            }
            SectionType.EMAIL -> {
                startSendingEmail(this@BaseAboutUsFragment, appDetails.email)
            }
        }
    }

    private fun locationClickHandler() = fun(address: String) {
        // Uses the same zoom level as the map. The fragment is passed so the helper can act on its
        // behalf.
        aboutUsHelper.handleLocationClick(address, DEFAULT_ZOOM_LEVEL, this)
    }

    private fun phoneNumberClickHandler() = fun(phoneNumber: String) {
        aboutUsHelper.handlePhoneClick(phoneNumber, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareLinkEventReceived(event: ShareLinkEvent) {
        // Records the share in the presenter before starting the share intent for the configured
        // share text.
        presenterInstance.setAppSharedTrue()
        startShareTextIntent(context!!, menuController.appConfigStorage.appSettings.shareConfig.app)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareQrCodeEventReceived(event: ShareQRCodeEvent) {
        presenterInstance.setAppSharedTrue()
        // Shares the image at the URI the event carries.
        startShareImageIntent(context!!, event.sharedBitmapUri)
    }

    override fun isDrawerEnabled() = true

    companion object {
        val TAG: String = BaseAboutUsFragment::class.java.simpleName
        const val APP_ID_EXTRA = "APP_ID_EXTRA"
        /**
         * Zoom level used by both the map camera and location clicks.
         */
        const val DEFAULT_ZOOM_LEVEL = 17f
        const val ABOUT_BLANK_URL = "about:blank"

        /**
         * Builds the arguments that onViewCreated reads. Passing 0 behaves like passing no app id.
         */
        fun getArgumentsBundle(appId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(APP_ID_EXTRA, appId)
            return bundle
        }
    }

}
