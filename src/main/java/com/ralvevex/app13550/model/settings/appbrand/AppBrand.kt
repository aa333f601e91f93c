package com.ralvevex.app13550.model.settings.appbrand

/**
 * Brand images, as server image names. Both are downloaded once on the splash screen and then read
 * from their local paths (see AppBrandX.kt).
 */
data class AppBrand(
        val imageName: String? = null,
        val watermark: String? = null
)
