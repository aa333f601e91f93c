/*
 * Picks the logo for a BrandPlaceholderView. The downloaded brand image is used when the brand has
 * an image name, its local path is non-empty, the file exists and write-external-storage
 * permission is granted. Otherwise the bundled R.drawable.logo is used. logoFile returns null for
 * a missing name or path, and initLogo then falls back to the bundled logo.
 */
package com.ralvevex.app13550.util

import android.Manifest
import android.content.Context
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.settings.appbrand.localImagePath
import com.ralvevex.app13550.util.permission.PermissionHelper
import com.ralvevex.app13550.view.BrandPlaceholderView
import java.io.File

private fun logoFile(context: Context, menuController: MenuController): File? {
    val appBrand = menuController.appConfigStorage.appBrand
    val logoFile = localImagePath(appBrand, context)
    if (appBrand.imageName.isNullOrEmpty() || logoFile.isNullOrEmpty()) {
        return null
    }
    return File(logoFile)
}

fun BrandPlaceholderView.initLogo(menuController: MenuController) {
    val placeholderView = this
    val context = placeholderView.context
    val logoFile = logoFile(context, menuController)
    if (logoFile == null
            || !logoFile.exists()
            || !PermissionHelper.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        placeholderView.setLogoDrawable(R.drawable.logo)
    } else {
        placeholderView.setLogoFile(logoFile, menuController.imageDownloader)
    }
}
