/*
 * Defines both sides of the map screen: the view, which the presenter drives with permission,
 * location and address results, and the presenter, which the activity calls for permissions,
 * location fixes and address lookups.
 */
package com.ralvevex.app13550.activity.maps

import android.app.Activity
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

interface MapContract {

    /**
     * Extends OnMapReadyCallback, so an implementing activity can pass itself to getMapAsync.
     */
    interface View : OnMapReadyCallback {

        fun goBack()
        fun showRootView()
        fun showPermissionToast()
        fun isPickLocation(): Boolean
        fun showLocationError()
        fun showCurrentLocation(latLng: LatLng, isZoom: Boolean)
        fun onGetAddressSuccess(address: String)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun attemptRequestLocation(activity: Activity)
        abstract fun getAddressFromCoordinates(latLng: LatLng)
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
    }
}
