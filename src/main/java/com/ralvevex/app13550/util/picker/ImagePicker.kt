/*
 * Builds chooser intents for taking a photo with the camera, picking one from the gallery, or
 * either, and turns the captured or picked image into a compressed JPEG file. The camera intent
 * writes to a caller-supplied Uri, which the caller must keep and pass back to
 * getCompressedImageFromResult so that a camera result can be recognised.
 */
package com.ralvevex.app13550.util.picker

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore

import com.ralvevex.app13550.Configuration
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.createIntentList

import java.io.File
import java.util.UUID

private val MEDIA_STORE_RETURN_DATA = "return-data"

public fun getPickImageIntent(context: Context, filePath: Uri): Intent? {
    return createChooser(context, takePhotoIntent(filePath), imageFromGalleryIntent())
}

private fun createChooser(context: Context, vararg intents: Intent): Intent? {
    val intentList = ArrayList<Intent>()
    intents.forEach {
        intentList += createIntentList(context, it)
    }
    // With intents A, B and C collected, the chooser wraps C and offers A and B as extra initial
    // entries; with none collected, no chooser is made and null is returned.
    if (intentList.size > 0) {
        val chooserIntent = Intent.createChooser(intentList.removeAt(intentList.size - 1), context.getString(R.string.CHOOSE_OPTION))!!
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray<Parcelable>())

        return chooserIntent
    }
    return null
}

private fun takePhotoIntent(filePath: Uri): Intent {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    intent.putExtra(MEDIA_STORE_RETURN_DATA, true)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, filePath)
    return intent
}

public fun getTakePhotoPickerIntent(context: Context, filePath: Uri): Intent? {
    return createChooser(context, takePhotoIntent(filePath))
}

private fun imageFromGalleryIntent(): Intent {
    return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
}

public fun getImageGalleryPickerIntent(context: Context): Intent? {
    return createChooser(context, imageFromGalleryIntent())
}

public fun getCompressedImageFromResult(context: Context, imageReturnedIntent: Intent?, filePath: Uri?, definedOutputPath: String?, requiredSize: Point?): String {
    // A camera capture returns no data Uri, so a known output Uri together with an empty result
    // marks the camera case.
    val isCamera: Boolean = filePath != null && (imageReturnedIntent == null || imageReturnedIntent.data == null)
    var photo: Uri? = null
    if (isCamera) {
        photo = Uri.fromFile(File(filePath?.path))
    } else if (imageReturnedIntent != null) {
        photo = imageReturnedIntent.data
    }
    val outputPath = definedOutputPath
            ?: Configuration.PROJECT_DIR + "/" + UUID.randomUUID().toString() + ".jpeg"
    compressImage(context, photo.toString(), outputPath, requiredSize)
    return outputPath
}

public fun getCompressedImageFromResultEditProfile(context: Context, selectedImage: String, definedOutputPath: String?, requiredSize: Point?): String {
    val outputPath = definedOutputPath
            ?: Configuration.PROJECT_DIR + "/" + UUID.randomUUID().toString() + ".jpeg"
    compressImage(context, selectedImage, outputPath, requiredSize)
    return outputPath
}
