/*
 * Handles the location side of the map screen for its view: asking for coarse and fine location
 * permission, getting a device fix through MyLocationHelper and turning coordinates into an
 * address string. attemptRequestLocation must run first, because it creates the permission helper
 * that onRequestPermissionsResult forwards to. A grant shows the root view and requests a fix,
 * while a denial shows a toast and closes the screen. Fixes move the camera only in pick mode, and
 * address lookups report straight back to onGetAddressSuccess.
 */
package com.ralvevex.app13550.activity.maps

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Context
import com.ralvevex.app13550.util.MyLocationHelper
import com.ralvevex.app13550.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13550.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13550.util.permission.PermissionHelper
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber

class MapPresenter(private val mView: MapContract.View, private val mContext: Context) : MapContract.Presenter(), MyLocationHelper.MyLocationListener {

    companion object {
        private val REQUIRED_PERMISSIONS = arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
    }

    /**
     * Null until attemptRequestLocation runs, so permission results that arrive earlier, or in
     * show mode, are ignored.
     */
    private var mPermissionHelper: PermissionHelper? = null

    override fun attemptRequestLocation(activity: Activity) {
        val onPermissionGrantedListener = OnPermissionGrantedListener {
            Timber.d("attemptRequestLocation permission granted")
            mView.showRootView()
            requestMyLocation()
        }

        val onPermissionDeniedListener = OnPermissionDeniedListener {
            Timber.d("attemptRequestLocation permission denied")
            mView.showPermissionToast()
            mView.goBack()
        }

        // Each call replaces any earlier helper, and with it the listeners that later results
        // reach.
        mPermissionHelper = PermissionHelper(REQUIRED_PERMISSIONS, onPermissionGrantedListener, onPermissionDeniedListener)
        mPermissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        mPermissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun getAddressFromCoordinates(latLng: LatLng) {
        // The lookup result goes straight back to the view within this same call.
        mView.onGetAddressSuccess(MyLocationHelper.getCompleteAddressString(mContext, latLng))
    }

    private fun requestMyLocation() {
        MyLocationHelper.requestMyLocation(mContext, this)
    }

    override fun onLocationReceived(latitude: Double, longitude: Double) {
        Timber.d("Location = lat(%s), lng(%s)", latitude, longitude)

        val latLng = LatLng(latitude, longitude)
        // Fixes outside pick mode are dropped; in pick mode the first view of the device position
        // zooms in.
        if (mView.isPickLocation()) {
            mView.showCurrentLocation(latLng, true)
        }
    }

    override fun onLocationReceivedError(eMsg: String) {
        Timber.e("onLocationReceivedError: %s", eMsg)
        // Only a toast is shown, and the screen stays open.
        mView.showLocationError()
    }
}
