package com.ralvevex.app13550.component.network

import android.graphics.drawable.Drawable
import android.widget.ImageView

import java.io.File

/**
 * Loads images into views. Names are server image names, turned into URLs by the implementation
 * (RestModule.provideImageDownloader); downloadSimpleImage takes a full URL instead.
 */
interface ImageDownloader {

    fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit)

    fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView)

    /**
     * A null placeholderId shows no placeholder; the listener gets true on success and false on
     * error.
     */
    fun downloadArtyGeekImage(target: ImageView, imageName: String?, placeholderId: Int? = null,
                              errorResId: Int? = null, onLoadFinishedListener: ((Boolean) -> Unit)? = null)

    fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, placeholderId: Int, target: ImageView)

    fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView)

    fun downloadResizedArtyGeekImage(imageName: String?, placeholderId: Int, targetWidth: Int, targetHeight: Int, target: ImageView)

    fun prefetchArtyGeekImage(imageName: String?)
}
