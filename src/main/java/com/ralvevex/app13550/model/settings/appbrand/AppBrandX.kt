package com.ralvevex.app13550.model.settings.appbrand

import android.content.Context
import com.ralvevex.app13550.Configuration
import java.io.File

/**
 * Where the brand image is kept once downloaded: a file named after the image in the app's folder
 * on the external storage (Configuration.PROJECT_DIR). Null when the brand has no image.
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
    return File(Configuration.PROJECT_DIR, imageName).absolutePath
}
