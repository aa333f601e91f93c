/*
 * Opens a system chooser for any file type and checks the chosen file: it resolves the returned
 * Uri to a local path, rejects files it cannot resolve or that are too large with a toast, and
 * hands accepted files to a ResourceUriListener as file Uris. The request code given at
 * construction is the one the picker is started with, so the caller matches results by it.
 */
package com.ralvevex.app13550.util.picker

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.toast.showToast
import com.ralvevex.app13550.util.toast.ToastType

import java.io.File

import life.knowledge4.videotrimmer.utils.FileUtils

class FilePickerOpener(private val mRequestCode: Int) {

    fun openPicker(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        val context = fragment.context

        try {
            fragment.startActivityForResult(Intent.createChooser(intent, context!!.getString(R.string.CHOOSE_OPTION)), mRequestCode)
        } catch (ex: ActivityNotFoundException) {
            showToast(context!!, "Please install a File Manager", ToastType.INFO)
        }

    }

    fun onActivityResult(context: Context, data: Intent?, resourceUriListener: ResourceUriListener) {
        try {
            val uri = if (data?.data != null) data.data else null

            val selectedImagePath =  if (uri != null) FileUtils.getPath(context, uri) else null
            // A missing Uri and a path that FileUtils.getPath cannot resolve both end here and are
            // reported as unsupported.
            if (selectedImagePath.isNullOrEmpty()) {
                showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
                return
            }

            val selectedImage = File(selectedImagePath!!)
            if (selectedImage.length() > MAX_FILE_SIZE_BYTES) {
                val errorMessage = context.getString(R.string.FILE_IS_TOO_LARGE, MAX_FILE_SIZE_MB)
                showErrorToast(context, null, errorMessage)
            } else {
                resourceUriListener.onUriReceived(Uri.fromFile(selectedImage))
            }
        } catch (e: SecurityException) {
            showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
        }
    }

    companion object {
        private val MAX_FILE_SIZE_MB = 50L
        /**
         * Decimal megabytes: 50 * 1,000,000 gives a limit of 50,000,000 bytes.
         */
        private val MAX_FILE_SIZE_BYTES = MAX_FILE_SIZE_MB * 1000000L
    }

}
