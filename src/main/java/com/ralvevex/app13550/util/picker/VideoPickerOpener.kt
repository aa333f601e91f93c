/*
 * Starts video recording or gallery picking once the needed permission is granted, then turns the
 * returned video into a file Uri. Each open call replaces permissionHelper, so forwarded
 * permission results reach only the latest request. Results arrive through
 * PickerOpenerHelper.onActivityResult. Clips over 15 seconds go to the trimmer given in the
 * constructor, and shorter ones go straight to the listener.
 */
package com.ralvevex.app13550.util.picker

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.video.processing.VideoMetadataHelper

import java.io.File

import life.knowledge4.videotrimmer.utils.FileUtils

class VideoPickerOpener(private val requestCode: Int,
                        private val videoTrimmerOpener: VideoTrimmerOpener) {

    private var videoUri: Uri? = null
    private var permissionHelper: AbstractPermissionHelper? = null

    fun openVideoCamera(fragment: Fragment) {
        val cameraIntent = getVideoCameraIntent(fragment.context!!)
        openPhotoCamera(fragment, cameraIntent)
    }

    fun openGalleryVideoPicker(fragment: Fragment) {
        val pickerIntent = getVideoGalleryPickerIntent(fragment.context!!)
        openGalleryPicker(fragment, pickerIntent)
    }

    private fun openPhotoCamera(fragment: Fragment, intent: Intent?) {
        permissionHelper = CameraPermissionHelper()
        permissionHelper!!.requestPermission(fragment, getPermissionGrantedListener(fragment, intent), R.string.PERMISSION_CAMERA_TO_TAKE_VIDEO)
    }

    private fun openGalleryPicker(fragment: Fragment, intent: Intent?) {
        permissionHelper = WriteStoragePermissionHelper()
        permissionHelper!!.requestPermission(fragment, getPermissionGrantedListener(fragment, intent), R.string.PERMISSION_STORAGE_TO_VIDEO_PICK)
    }

    private fun getPermissionGrantedListener(fragment: Fragment, intent: Intent?): OnPermissionGrantedListener {
        return object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                // The limit is set on whatever intent was passed, including the gallery chooser.
                // The activity starts only if the package manager resolves the intent, and nothing
                // happens when the fragment has no activity.
                intent?.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
                fragment.activity?.packageManager?.let {
                    if (intent?.resolveActivity(it) != null) {
                        fragment.startActivityForResult(intent, requestCode)
                    }
                }
            }
        }
    }

    fun onActivityResult(fragment: Fragment, data: Intent?, resourceUriListener: ResourceUriListener) {
        try {
            var selectedUri = data?.data
            // Falls back to videoUri when the result Intent carries no data Uri.
            if (selectedUri == null) {
                selectedUri = videoUri
            }
            val videoSelectedPath = selectedUri?.let { FileUtils.getPath(fragment.context!!, it) }
            val videoDuration = VideoMetadataHelper.getDuration(videoSelectedPath!!) / 1000
            // Videos longer than 15 seconds are sent to the trimmer first
            if (videoDuration > 15) {
                videoTrimmerOpener.openPicker(fragment, Uri.fromFile(File(videoSelectedPath)))
            } else {
                resourceUriListener.onUriReceived(Uri.fromFile(File(videoSelectedPath)))
            }
        } catch (e: Exception) {
            // Any failure while resolving the path or reading the duration, such as a null Uri or
            // path, ends in this toast and the listener is not called.
            showErrorToast(fragment.context!!, R.string.SELECTED_TYPE_OF_FILE_IS_NOT_ALLOWED)
        }
    }

    /**
     * This call has no effect until an open call has created a permission helper.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

}
