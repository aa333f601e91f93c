/*
 * Shows a Google map in one of two modes chosen by an intent extra: picking a location, where the
 * point under a fixed centre marker is returned as the activity result, or showing a given
 * location with a pin. The companion builds the start intents and reads the picked location back
 * from the result intent. Nothing map-related happens until onMapReady, which stores the map and
 * then picks the mode. In pick mode the presenter handles the permission and the first location
 * fix, and every camera stop goes through showCurrentLocation, which stores the point and asks the
 * presenter for its address.
 */
package com.ralvevex.app13550.activity.maps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseActivity
import com.ralvevex.app13550.model.Location
import com.ralvevex.app13550.model.about.Coordinates
import com.ralvevex.app13550.util.bitmapDescriptorFromVector
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.toast.showErrorToast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

class MapActivity : BaseActivity(), MapContract.View {

    /**
     * The *_PREF strings are intent extra keys shared by the start intents and the result intent,
     * so getLocation reads exactly the keys onSendLocationClicked writes.
     */
    companion object {
        /**
         * Applied only when showCurrentLocation is asked to zoom, that is on a pick-mode location
         * fix and on the shown location.
         */
        private const val DEFAULT_ZOOM_LEVEL = 18f
        private const val PICK_LOCATION_MODE = 0
        private const val SHOW_LOCATION_MODE = 1
        private const val MODE_PREF = "MODE_PREF"
        private const val LOCATION_PREF = "LOCATION_PREF"
        private const val LTD_PREF = "LTD_PREF"
        private const val LNG_PREF = "LNG_PREF"
        private const val ADDRESS_PREF = "ADDRESS_PREF"

        /**
         * Show mode expects no result; the location travels as an extra and is read back with
         * getParcelableExtra in showLocation.
         */
        fun showLocation(context: Context, location: Location) {
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra(MODE_PREF, SHOW_LOCATION_MODE)
            intent.putExtra(LOCATION_PREF, location)
            context.startActivity(intent)
        }

        /**
         * Starting through the fragment sends the result to that fragment's onActivityResult with
         * requestCode; no location extra is passed in this mode.
         */
        fun pickLocation(fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.context, MapActivity::class.java)
            intent.putExtra(MODE_PREF, PICK_LOCATION_MODE)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * A null intent gives null, but a non-null one always gives a Location: missing
         * coordinates default to 0.0, so extras of 52.5, 13.4 and "Main St" give Location("Main
         * St", Coordinates(52.5, 13.4)), while an empty intent gives coordinates (0.0, 0.0).
         */
        fun getLocation(intent: Intent?): Location? {
            intent?.run {
                val ltd = getDoubleExtra(LTD_PREF, 0.0)
                val lng = getDoubleExtra(LNG_PREF, 0.0)
                val address = getStringExtra(ADDRESS_PREF)
                val coordinates = Coordinates(ltd, lng)
                return Location(address, coordinates)
            }
            return null
        }
    }

    /**
     * Starts at 0, the same value as PICK_LOCATION_MODE, until initMapMode reads the extra.
     */
    private var mode: Int = 0
    private lateinit var presenter: MapContract.Presenter
    /**
     * Last point passed to showCurrentLocation; it stays null until the first fix or camera stop,
     * and the send button does nothing while it is null.
     */
    private var currentLocation: LatLng? = null
    /**
     * Assigned only in onMapReady; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var map: GoogleMap
    /**
     * Camera position at the last handled idle event, compared against to drop repeated idle
     * events.
     */
    private var previousCameraPosition: CameraPosition? = null

    /**
     * The presenter checks this to ignore device location fixes in show mode.
     */
    override fun isPickLocation(): Boolean {
        return mode == PICK_LOCATION_MODE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this call comes ahead of
        // setContentView.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        super.onCreate(savedInstanceState)
        val actionBar = supportActionBar
        actionBar?.hide()

        setContentView(R.layout.activity_maps)
        findViewById<ImageView>(R.id.backButton)?.run {
            setOnClickListener { onBackClicked() }
            drawable.colorizeDrawable(Color.BLACK)
        }

        findViewById<TextView>(R.id.sendLocationButton)?.setOnClickListener { onSendLocationClicked() }

        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)

        // The activity is passed twice, as the view the presenter drives and as the Context it
        // uses for location and address lookups.
        presenter = MapPresenter(this, this)
    }

    /**
     * Tints the pick-mode controls with brandColor; only pick mode calls it.
     */
    private fun initViews() {
        findViewById<TextView>(R.id.sendLocationButton)?.run {
            // The array holds start, top, end and bottom drawables, with null for each side that
            // has none, hence the safe call.
            compoundDrawablesRelative.forEach { it?.colorizeDrawable(brandColor) }
            setTextColor(brandColor)

        }
        findViewById<ImageView>(R.id.markerImageView)?.run {
            drawable.colorizeDrawable(brandColor)
        }

        findViewById<ImageView>(R.id.locationIcon)?.run {
            drawable.colorizeDrawable(brandColor)
        }
    }

    /**
     * Runs once the map is available and finishes setup here, because both modes need map.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap

        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json))

        // Skip idle events that don't move the camera once a position is known
        map.setOnCameraIdleListener {
            val cameraPosition = map.cameraPosition
            // The first idle event always passes because previousCameraPosition is still null.
            // After that, a pan or a zoom refreshes currentLocation and the address, while the
            // idle event after showCurrentLocation's own animation, at the same position, is
            // skipped.
            if (previousCameraPosition == cameraPosition) return@setOnCameraIdleListener

            // The position is stored before showCurrentLocation runs, so the idle event that
            // follows its animation finds an equal position and is skipped.
            previousCameraPosition = googleMap.cameraPosition
            // Passing false keeps the user's zoom level and only recentres the camera on the
            // target before refreshing the address.
            showCurrentLocation(cameraPosition.target, false)
        }

        // Choosing the mode here, not in onCreate, guarantees map is set before either branch adds
        // markers or moves the camera.
        initMapMode()
    }

    /**
     * Called by the presenter when permission is denied; it ends the screen with RESULT_CANCELED,
     * just as the back button does.
     */
    override fun goBack() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Called by the presenter only after location permission is granted.
     */
    override fun showRootView() {
        findViewById<FrameLayout>(R.id.rootView)?.visibility = View.VISIBLE
    }

    override fun showPermissionToast() {
        showErrorToast(this, R.string.PERMISSION_LOCATION)
    }

    /**
     * Shared by the presenter's fix, the shown location and camera idle events: it stores the
     * point, animates the camera there, either zooming to DEFAULT_ZOOM_LEVEL or keeping the zoom,
     * and asks for the address.
     */
    override fun showCurrentLocation(latLng: LatLng, isZoom: Boolean) {
        currentLocation = latLng
        val cameraUpdate = if (isZoom) {
            CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL)
        } else {
            CameraUpdateFactory.newLatLng(latLng)
        }
        map.animateCamera(cameraUpdate)

        // The presenter looks the address up and answers directly through onGetAddressSuccess.
        presenter.getAddressFromCoordinates(latLng)
    }

    override fun showLocationError() {
        showErrorToast(this, R.string.CANNOT_FIND_LOCATION)
    }

    override fun onGetAddressSuccess(address: String) {
        // An empty address shows a fixed string resource in place of the address text.
        if (address.isNotEmpty()) {
            findViewById<TextView>(R.id.addressTextView)?.text = address
        } else {
            findViewById<TextView>(R.id.addressTextView)?.setText(R.string.LOG_IN_TO_YOUR_ACCOUNT)
        }
    }

    /**
     * Forwards the result so the presenter's permission helper can call its granted or denied
     * listener.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onBackClicked() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Returns the current point and the shown address to the caller; getLocation reads them back
     * with the same keys.
     */
    private fun onSendLocationClicked() {
        val location = currentLocation
        if (location != null) {
            val intent = Intent()
            intent.putExtra(LTD_PREF, location.latitude)
            intent.putExtra(LNG_PREF, location.longitude)
            // The address is whatever the text view shows at the moment of the click.
            intent.putExtra(ADDRESS_PREF, findViewById<TextView>(R.id.addressTextView)?.text.toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun initMapMode() {
        // A missing extra defaults to 0 and so opens pick mode.
        mode = intent.getIntExtra(MODE_PREF, 0)
        // A value matching neither mode leaves the map unconfigured.
        when (mode) {
            PICK_LOCATION_MODE -> {
                showPickLocationViews()
                initViews()
                // Location work waits for the permission result; the presenter then shows the root
                // view and requests a fix.
                presenter.attemptRequestLocation(this)
            }
            SHOW_LOCATION_MODE -> {
                hidePickLocationsViews()
                showLocation()
            }
        }
    }

    private fun showLocation() {
        // If the extra is missing, no marker is added and the camera stays where it starts.
        val location = intent.getParcelableExtra<Location?>(LOCATION_PREF)
        location?.run {
            val latLng = LatLng(coordinates.latitude, coordinates.longitude)
            // The pin stays at the given point, while the camera and address follow
            // showCurrentLocation.
            map.addMarker(MarkerOptions().position(latLng).icon(bitmapDescriptorFromVector(this@MapActivity, R.drawable.ic_event_location_pin)))
            showCurrentLocation(latLng, true)
        }
    }

    private fun showPickLocationViews() {
        findViewById<ImageView>(R.id.markerImageView)?.visible()
        findViewById<TextView>(R.id.sendLocationButton)?.visible()
    }

    private fun hidePickLocationsViews() {
        findViewById<ImageView>(R.id.markerImageView)?.gone()
        findViewById<TextView>(R.id.sendLocationButton)?.gone()
    }
}
