/*
 * Base for single-permission request helpers: a subclass requests a permission for a fragment,
 * keeps the PermissionHelper it creates, and later forwards the permission result to it.
 */
package com.ralvevex.app13550.util.picker

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13550.util.permission.PermissionHelper

abstract class AbstractPermissionHelper {
    var permissionHelper: PermissionHelper? = null

    abstract fun requestPermission(fragment: Fragment, onPermissionGrantedListener: OnPermissionGrantedListener, deniedPermissionMessageId: Int)

    abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

}
