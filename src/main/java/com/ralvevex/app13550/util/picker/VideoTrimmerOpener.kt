/*
 * Starts VideoTrimmerActivity for a clip and passes the Uri it returns on to the listener.
 */
package com.ralvevex.app13550.util.picker

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.activity.VideoTrimmerActivity

import java.io.File

class VideoTrimmerOpener(private val requestCode: Int) {

    fun openPicker(fragment: Fragment, videoUri: Uri) {
        VideoTrimmerActivity.startForResult(fragment, requestCode, videoUri)
    }

    fun onActivityResult(data: Intent?, resourceUriListener: ResourceUriListener) {
        val trimmedUri = data?.data
        // Only the returned Uri's path is kept, and it is rebuilt into a file Uri.
        resourceUriListener.onUriReceived(Uri.fromFile(File(trimmedUri?.path)))
    }

}
