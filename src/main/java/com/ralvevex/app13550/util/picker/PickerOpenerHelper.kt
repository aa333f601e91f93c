/*
 * Coordinates image, video and file pickers for one Fragment: each add call stores a listener and
 * builds the matching opener, and until it is made the related open methods do nothing. The
 * fragment must forward permission results, saved state and activity results here.
 * onActivityResult routes by request code to the opener that started the activity, which hands the
 * chosen Uri to the listener stored for that kind.
 */
package com.ralvevex.app13550.util.picker

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

class PickerOpenerHelper {
    private var photoUriListener: ResourceUriListener? = null
    private var videoUriListener: ResourceUriListener? = null
    private var fileUriListener: ResourceUriListener? = null
    private var imagePickerOpener: ImagePickerOpener? = null
    private var videoPickerOpener: VideoPickerOpener? = null
    private var videoTrimmerOpener: VideoTrimmerOpener? = null
    private var filePickerOpener: FilePickerOpener? = null

    fun addImagePicker(resourceUriListener: ResourceUriListener): PickerOpenerHelper {
        photoUriListener = resourceUriListener
        imagePickerOpener = ImagePickerOpener(REQUEST_IMAGE_PICKER)
        return this
    }

    /**
     * The trimmer opener is built first because the video picker holds it and forwards long clips
     * to it, so recorded, picked and trimmed videos all reach the same listener.
     */
    fun addVideoPicker(resourceUriListener: ResourceUriListener): PickerOpenerHelper {
        videoUriListener = resourceUriListener
        videoTrimmerOpener = VideoTrimmerOpener(REQUEST_VIDEO_TRIMMER)
        videoPickerOpener = VideoPickerOpener(REQUEST_VIDEO_PICKER, videoTrimmerOpener!!)
        return this
    }

    fun addFilePicker(resourceUriListener: ResourceUriListener): PickerOpenerHelper {
        fileUriListener = resourceUriListener
        filePickerOpener = FilePickerOpener(REQUEST_FILE_PICKER)
        return this
    }

    fun openPhotoCamera(fragment: Fragment) {
        imagePickerOpener?.openPhotoCamera(fragment)
    }

    fun openGalleryPhotoPicker(fragment: Fragment) {
        imagePickerOpener?.openGalleryPhotoPicker(fragment)
    }

    fun openVideoCamera(fragment: Fragment) {
        videoPickerOpener?.openVideoCamera(fragment)
    }

    fun openGalleryVideoPicker(fragment: Fragment) {
        videoPickerOpener?.openGalleryVideoPicker(fragment)
    }

    fun openFilePicker(fragment: Fragment) {
        filePickerOpener?.openPicker(fragment)
    }

    /**
     * Only the image and video openers receive permission results; each passes them to the
     * permission helper it created last.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        imagePickerOpener?.onRequestPermissionsResult(requestCode, grantResults)
        videoPickerOpener?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Only the image opener takes part in saving and restoring state.
     */
    fun saveState(outState: Bundle) {
        imagePickerOpener?.saveState(outState)
    }

    fun restoreState(savedInstanceState: Bundle) {
        imagePickerOpener?.restoreState(savedInstanceState)
    }

    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // Result codes other than RESULT_OK and RESULT_CANCELED are ignored, and on cancel only an
        // image request clears its pending photo Uri.
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    REQUEST_IMAGE_PICKER -> imagePickerOpener?.onActivityResult(fragment, data, photoUriListener!!)
                    REQUEST_VIDEO_PICKER -> videoPickerOpener?.onActivityResult(fragment, data, videoUriListener!!)
                    // Reached when the trimmer started by VideoPickerOpener returns, so the
                    // trimmed clip ends at the video listener.
                    REQUEST_VIDEO_TRIMMER -> videoTrimmerOpener?.onActivityResult(data, videoUriListener!!)
                    REQUEST_FILE_PICKER -> filePickerOpener?.onActivityResult(fragment.context!!, data, fileUriListener!!)
                }
            }
            RESULT_CANCELED ->
                if (requestCode == REQUEST_IMAGE_PICKER) {
                    imagePickerOpener?.clearPhotoPickerUri()
                }
        }
    }

    companion object {
        /**
         * Distinct codes let onActivityResult tell which opener started the activity.
         */
        private const val REQUEST_IMAGE_PICKER = 0
        private const val REQUEST_VIDEO_PICKER = 1
        private const val REQUEST_VIDEO_TRIMMER = 2
        private const val REQUEST_FILE_PICKER = 3
    }

}
