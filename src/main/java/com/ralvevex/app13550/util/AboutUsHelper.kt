/*
 * Wraps an AppDetailsModel to supply the about screen's addresses, phone numbers and email, and to
 * handle taps on them. A phone tap requests CALL_PHONE through a PermissionHelper and dials with
 * ACTION_CALL once granted. The fragment must pass permission results to
 * onRequestPermissionsResult, which needs an earlier request because permissionHelper is lateinit.
 * A location tap finds the first location whose address matches exactly and opens a map at its
 * coordinates. It does nothing if no address matches.
 */
package com.ralvevex.app13550.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.about.Coordinates
import com.ralvevex.app13550.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13550.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13550.util.permission.PermissionHelper

class AboutUsHelper(private val appDetails: AppDetailsModel) {

    private lateinit var permissionHelper: PermissionHelper

    val simpleLocations: List<String> get() {
        return appDetails.locations.map { it.address }
    }

    val simplePhones: List<String> get() {
        return appDetails.phoneNumbers.map { it.phoneNumber }
    }

    /**
     * Returns a one-element list, the same shape as the other two properties.
     */
    val email: List<String> get() {
        return listOf(appDetails.email)
    }

    fun requestCallPhonePermission(context: Context, fragment: Fragment, onGranted: OnPermissionGrantedListener) {
        val onDenied = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_PHONE)
        // Each request replaces permissionHelper, so results are routed to the most recent
        // request.
        permissionHelper = PermissionHelper(Manifest.permission.CALL_PHONE, onGranted,  onDenied)
        permissionHelper.attemptRequestPermissions(fragment)
    }

    /**
     * Calls the number straight away once the call-phone permission is granted.
     */
    fun handlePhoneClick(phoneNumber: String, fragment: Fragment) {
        requestCallPhonePermission(fragment.context!!, fragment, OnPermissionGrantedListener {
            fragment.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber")))
        })
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun handleLocationClick(address: String, zoomLevel: Float, fragment: Fragment) {
        val coordinates = getLocation(address)
        coordinates?.apply {
            openMapApplication(fragment, zoomLevel, latitude, longitude)
        }
    }

    private fun getLocation(address: String): Coordinates? {
        return appDetails.locations.firstOrNull { it.address == address }?.coordinates
    }
}
