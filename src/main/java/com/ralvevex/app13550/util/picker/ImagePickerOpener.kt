/*
 * Drives image picking from a fragment: it asks for the camera or storage permission, launches the
 * matching picker intent once the permission is granted, and on the result compresses the image
 * and passes a file Uri to a listener. The camera output Uri and the active permission helper are
 * kept between calls. The fragment must forward onRequestPermissionsResult and onActivityResult
 * here, while saveState and restoreState keep the camera Uri across recreation.
 */
package com.ralvevex.app13550.util.picker

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.getPhotoCameraFileUri
import com.ralvevex.app13550.util.Utils
import com.ralvevex.app13550.util.permission.OnPermissionGrantedListener

import java.io.File

class ImagePickerOpener(private val requestCode: Int) {

    /**
     * Set before the camera opens and read when its result comes back; null makes a result count
     * as a gallery pick.
     */
    private var photoPickerUri: Uri? = null
    /**
     * Holds the helper of the latest request and is replaced on each open, so permission results
     * go to the request in progress.
     */
    private var permissionHelper: AbstractPermissionHelper? = null

    fun openPhotoCamera(fragment: Fragment) {
        photoPickerUri = getPhotoCameraFileUri()
        photoPickerUri?.let { uri -> fragment.context?.let { openCameraPicker(fragment, getTakePhotoPickerIntent(it, uri)) } }
    }

    fun openGalleryPhotoPicker(fragment: Fragment) {
        fragment.context?.let { openGalleryPicker(fragment, getImageGalleryPickerIntent(it)) }
    }

    private fun openGalleryPicker(fragment: Fragment, intent: Intent?) {
        permissionHelper = WriteStoragePermissionHelper()
        permissionHelper!!.requestPermission(fragment, getPermissionGrantedListener(fragment, intent), R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
    }

    private fun openCameraPicker(fragment: Fragment, intent: Intent?) {
        permissionHelper = CameraPermissionHelper()
        permissionHelper!!.requestPermission(fragment, getPermissionGrantedListener(fragment, intent), R.string.PERMISSION_CAMERA_TO_TAKE_PHOTO)
    }

    private fun getPermissionGrantedListener(fragment: Fragment, intent: Intent?): OnPermissionGrantedListener {
        return object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                // The chooser builders return null when no intent was collected; in that case
                // nothing is launched.
                if (intent != null) {
                    fragment.startActivityForResult(intent, requestCode)
                }
            }
        }
    }

    fun onActivityResult(fragment: Fragment, data: Intent?, resourceUriListener: ResourceUriListener) {
        fragment.context?.let {
            val compressedImagePath = getCompressedImageFromResult(it, data, photoPickerUri, null,null)
            val realPath = Uri.fromFile(File(compressedImagePath))
            val realPathImage = Utils.getRealImagePathFromURI(it, realPath)
            resourceUriListener.onUriReceived(Uri.fromFile(File(realPathImage)))
            // Clearing keeps a later result from being matched to this camera file.
            clearPhotoPickerUri()
        }
    }

    fun saveState(outState: Bundle) {
        outState.putParcelable(PHOTO_URI_EXTRA, photoPickerUri)
    }

    fun restoreState(savedInstanceState: Bundle) {
        photoPickerUri = savedInstanceState.getParcelable(PHOTO_URI_EXTRA)
    }

    fun clearPhotoPickerUri() {
        photoPickerUri = null
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object {
        private val PHOTO_URI_EXTRA = "PHOTO_URI_EXTRA"
    }

}
