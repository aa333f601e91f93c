/*
 * Requests the camera permission for a fragment through a PermissionHelper that shows a toast with
 * the given message when the permission is denied, and forwards the one later result to that
 * helper.
 */
package com.ralvevex.app13550.util.picker

import android.Manifest

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13550.util.permission.PermissionHelper

class CameraPermissionHelper: AbstractPermissionHelper() {

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
        // Dropped after one result, so a further result without a new request is ignored.
        permissionHelper = null
    }

    override fun requestPermission(fragment: Fragment, onPermissionGrantedListener: OnPermissionGrantedListener, deniedPermissionMessageId: Int) {
        val context = fragment.context!!

        val onPermissionDeniedListener = PermissionHelper.createToastOnDeniedListener(context, deniedPermissionMessageId)
        permissionHelper = PermissionHelper(Manifest.permission.CAMERA, onPermissionGrantedListener, onPermissionDeniedListener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

}
