/*
 * Requests write access to external storage for a fragment and shows a toast with the given
 * message id if access is denied.
 */
package com.ralvevex.app13550.util.picker

import android.Manifest

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13550.util.permission.PermissionHelper

class WriteStoragePermissionHelper: AbstractPermissionHelper() {

    override fun requestPermission(fragment: Fragment, onPermissionGrantedListener: OnPermissionGrantedListener, deniedPermissionMessageId: Int) {
        val permissionDeniedListener = PermissionHelper.createToastOnDeniedListener(fragment.context!!, deniedPermissionMessageId)
        // permissionHelper comes from AbstractPermissionHelper, and each request replaces it.
        permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, onPermissionGrantedListener, permissionDeniedListener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            // Cleared after the first result, so later results are ignored until the next request.
            permissionHelper = null
        }
    }

}
