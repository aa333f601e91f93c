package com.ralvevex.app13550.util.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.util.toast.showToast
import timber.log.Timber

/**
 * Asks for a set of runtime permissions and calls exactly one of the listeners: granted when every
 * permission is held, denied otherwise. Permissions already held give the granted callback at once,
 * without a system dialog. The host must forward its onRequestPermissionsResult here.
 */
class PermissionHelper(
    private val permissions: Array<String>,
    private val onPermissionGrantedListener: OnPermissionGrantedListener,
    private val onPermissionDeniedListener: OnPermissionDeniedListener
) {

    constructor(
        permission: String,
        onPermissionGrantedListener: OnPermissionGrantedListener,
        onPermissionDeniedListener: OnPermissionDeniedListener
    ) : this(arrayOf(permission), onPermissionGrantedListener, onPermissionDeniedListener)

    fun attemptRequestPermissions(activity: Activity) {
        if (areAllGranted(activity)) {
            onPermissionGrantedListener.onPermissionGranted()
        } else {
            Timber.d("attemptRequestPermissions: %s", permissions.joinToString())
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * The result comes back through the fragment's own onRequestPermissionsResult.
     */
    fun attemptRequestPermissions(fragment: Fragment) {
        if (areAllGranted(fragment.requireContext())) {
            onPermissionGrantedListener.onPermissionGranted()
        } else {
            Timber.d("attemptRequestPermissions: %s", permissions.joinToString())
            fragment.requestPermissions(permissions, PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * Results for other request codes are ignored. An empty result (the request was interrupted)
     * counts as a denial.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return
        }
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onPermissionGrantedListener.onPermissionGranted()
        } else {
            onPermissionDeniedListener.onPermissionDenied()
        }
    }

    private fun areAllGranted(context: Context): Boolean =
        permissions.all { isPermissionGranted(context, it) }

    companion object {
        const val PERMISSION_REQUEST_CODE = 4242

        @JvmStatic
        fun isPermissionGranted(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /**
         * The denial shows the given message as an info toast.
         */
        @JvmStatic
        fun createToastOnDeniedListener(context: Context, @StringRes messageId: Int): OnPermissionDeniedListener =
            OnPermissionDeniedListener { showToast(context, messageId, ToastType.INFO) }
    }
}
