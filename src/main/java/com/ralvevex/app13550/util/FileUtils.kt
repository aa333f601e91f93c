package com.ralvevex.app13550.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Maps a uri from a picker or the camera to a local file path.
 */
object FileUtils {

    private const val SCHEME_FILE = "file"
    private const val SCHEME_CONTENT = "content"
    private const val EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents"
    private const val DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents"
    private const val MEDIA_AUTHORITY = "com.android.providers.media.documents"
    private const val PUBLIC_DOWNLOADS_URI = "content://downloads/public_downloads"

    /**
     * Returns null when the uri names no local file, e.g. a document served only through a
     * content provider without a _data column.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri)
        }
        return when (uri.scheme?.toLowerCase()) {
            SCHEME_CONTENT -> getDataColumn(context, uri, null, null)
            SCHEME_FILE -> uri.path
            null -> uri.path
            else -> null
        }
    }

    private fun getDocumentPath(context: Context, uri: Uri): String? {
        val documentId = DocumentsContract.getDocumentId(uri)
        return when (uri.authority) {
            EXTERNAL_STORAGE_AUTHORITY -> {
                // Ids look like "primary:DCIM/photo.jpg"; only the primary volume has a known root.
                val split = documentId.split(":")
                if (split.size == 2 && "primary".equals(split[0], ignoreCase = true)) {
                    Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                } else {
                    null
                }
            }
            DOWNLOADS_AUTHORITY -> {
                if (documentId.startsWith("raw:")) {
                    documentId.removePrefix("raw:")
                } else {
                    documentId.toLongOrNull()?.let {
                        val contentUri = ContentUris.withAppendedId(Uri.parse(PUBLIC_DOWNLOADS_URI), it)
                        getDataColumn(context, contentUri, null, null)
                    }
                }
            }
            MEDIA_AUTHORITY -> {
                // Ids look like "image:1234".
                val split = documentId.split(":")
                val contentUri = when (split[0]) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> MediaStore.Files.getContentUri("external")
                }
                if (split.size < 2) null else getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
            }
            else -> null
        }
    }

    /**
     * Reads the _data column of the first row; null when the provider has no such row or column.
     */
    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        val column = MediaStore.MediaColumns.DATA
        context.contentResolver.query(uri, arrayOf(column), selection, selectionArgs, null)?.use { cursor ->
            val index = cursor.getColumnIndex(column)
            if (index >= 0 && cursor.moveToFirst()) {
                return cursor.getString(index)
            }
        }
        return null
    }
}
