package com.ralvevex.app13550.util

import android.content.Context
import com.ralvevex.app13550.Configuration
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * Saves a downloaded body in the app's folder on the external storage (Configuration.PROJECT_DIR,
 * made here when missing; localImagePath and localWatermark look for brand images there, and the
 * apps a file is shared with can read it) and returns the file's path, or null when writing failed.
 */
fun writeResponseBodyToDisk(context: Context, fileName: String, body: ResponseBody): String? {
    return writeToFile(File(Configuration.PROJECT_DIR, fileName), body)
}

/**
 * Saves a downloaded body in the app's private files folder, for files only the app itself opens,
 * and returns the file's path, or null when writing failed.
 */
fun saveResponseToFile(context: Context, fileName: String, body: ResponseBody): String? =
    writeToFile(File(context.filesDir, fileName), body)

private fun writeToFile(file: File, body: ResponseBody): String? {
    return try {
        file.parentFile?.mkdirs()
        body.byteStream().use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        }
        file.absolutePath
    } catch (e: IOException) {
        Timber.e(e, "writeToFile: %s", file)
        null
    }
}
