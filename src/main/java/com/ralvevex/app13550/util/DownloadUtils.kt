package com.ralvevex.app13550.util

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13550.util.permission.PermissionHelper

/**
 * Downloads the url into the public Downloads folder through the system download manager, which
 * shows the progress and a notification when done. The storage permission is asked first; the
 * menu activity routes its result back. Without a display name the last part of the url is used.
 */
fun downloadUrl(menuController: MenuController, displayName: String?, url: String?) {
    val activity = menuController.activity
    val uri = Uri.parse(url)
    val fileName = displayName ?: uri.lastPathSegment ?: URLUtil.guessFileName(uri.toString(), null, null)
    val onGranted = OnPermissionGrantedListener {
        val request = DownloadManager.Request(uri)
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
    }
    val onDenied = PermissionHelper.createToastOnDeniedListener(activity, R.string.PERMISSION_STORAGE_TO_DOWNLOAD)
    menuController.requestPermission(PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, onGranted, onDenied))
}
