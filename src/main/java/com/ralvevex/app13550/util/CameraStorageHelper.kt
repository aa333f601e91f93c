/*
 * Builds file URIs for new camera captures: each call stamps the current local time to the second
 * into an "IMG_" .png or "VID_" .mp4 name under Configuration.PROJECT_CAMERA_DIR. Two calls within
 * the same second yield the same path.
 */
package com.ralvevex.app13550.util

import android.net.Uri
import com.ralvevex.app13550.Configuration
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val MEDIA_TYPE_IMAGE = 0
private const val MEDIA_TYPE_VIDEO = 1

fun getPhotoCameraFileUri(): Uri {
    return Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE))
}

fun getVideoCameraFileUri(): Uri {
    return Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_VIDEO))
}

/**
 * Only the two media type constants pick a file; any other type leaves mediaFile null.
 */
private fun getOutputMediaFile(type: Int): File? {
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    var mediaFile: File? = null
    if (type == MEDIA_TYPE_IMAGE) {
        mediaFile = File(Configuration.PROJECT_CAMERA_DIR + "IMG_" + timeStamp + ".png")
    } else if (type == MEDIA_TYPE_VIDEO) {
        mediaFile = File(Configuration.PROJECT_CAMERA_DIR + "VID_" + timeStamp + ".mp4")
    }
    return mediaFile
}
