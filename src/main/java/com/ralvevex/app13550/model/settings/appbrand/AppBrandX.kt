package com.ralvevex.app13550.model.settings.appbrand

import android.content.Context
import java.io.File

/**
 * Where the brand image is kept once downloaded: a file named after the image in the app's
 * external files directory. Null when the brand has no image or no such directory is available.
 */
fun localImagePath(appBrand: AppBrand, context: Context): String? = localPath(appBrand.imageName, context)

/**
 * Where the watermark image is kept once downloaded; null under the same conditions as
 * localImagePath.
 */
fun localWatermark(appBrand: AppBrand, context: Context): String? = localPath(appBrand.watermark, context)

private fun localPath(imageName: String?, context: Context): String? {
    if (imageName.isNullOrEmpty()) {
        return null
    }
    val directory = context.getExternalFilesDir(null) ?: return null
    return File(directory, imageName).absolutePath
}
