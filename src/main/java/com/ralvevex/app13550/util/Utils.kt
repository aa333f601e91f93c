package com.ralvevex.app13550.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object Utils {

    @JvmStatic
    fun isEmptyOrNullString(value: String?): Boolean = value.isNullOrEmpty()

    /**
     * Looks the image up in the media store; a uri the store does not know (such as a plain file
     * uri) gives back its own path.
     */
    @JvmStatic
    fun getRealImagePathFromURI(context: Context, contentUri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        context.contentResolver.query(contentUri, projection, null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            if (index >= 0 && cursor.moveToFirst()) {
                cursor.getString(index)?.let { return it }
            }
        }
        return contentUri.path
    }
}
