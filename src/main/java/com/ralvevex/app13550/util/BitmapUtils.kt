package com.ralvevex.app13550.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The watermark is this share of the image's width, placed in the bottom-end corner with a margin
 * of WATERMARK_MARGIN_RATIO of the width.
 */
private const val WATERMARK_WIDTH_RATIO = 0.2f
private const val WATERMARK_MARGIN_RATIO = 0.03f
private const val JPEG_QUALITY = 100

/**
 * Returns a copy of the bitmap with the logo drawn in its bottom-end corner. A null logo file means
 * the brand has no watermark of its own, so the bundled R.drawable.logo is used. Null only when
 * neither logo can be loaded.
 */
fun addWaterMark(context: Context, bitmap: Bitmap, logoFile: File?): Bitmap? {
    val logo: Drawable = (if (logoFile != null) {
        BitmapFactory.decodeFile(logoFile.absolutePath)?.let { BitmapDrawable(context.resources, it) }
    } else {
        ContextCompat.getDrawable(context, R.drawable.logo)
    }) ?: return null

    val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
    val logoWidth = (result.width * WATERMARK_WIDTH_RATIO).toInt()
    // Keeps the logo's own aspect ratio; a drawable without a size (a plain shape) is drawn square.
    val logoHeight = if (logo.intrinsicWidth > 0 && logo.intrinsicHeight > 0) {
        logoWidth * logo.intrinsicHeight / logo.intrinsicWidth
    } else {
        logoWidth
    }
    val margin = (result.width * WATERMARK_MARGIN_RATIO).toInt()
    val right = result.width - margin
    val bottom = result.height - margin
    logo.setBounds(right - logoWidth, bottom - logoHeight, right, bottom)
    logo.draw(Canvas(result))
    return result
}

/**
 * Loads the image (a remote url or a local uri) scaled down to fit the target size, keeping its
 * aspect ratio; smaller images keep their size. Blocks, so call it off the main thread.
 */
@Throws(IOException::class)
fun getResizedBitmap(context: Context, uri: Uri, targetWidth: Int, targetHeight: Int): Bitmap? =
    Picasso.get()
        .load(uri)
        .resize(targetWidth, targetHeight)
        .centerInside()
        .onlyScaleDown()
        .get()

/**
 * Writes the bitmap as a JPEG to the path, creating missing folders, and returns the file.
 */
@Throws(IOException::class)
fun saveBitmap(bitmap: Bitmap, filePath: String): File {
    val file = File(filePath)
    file.parentFile?.mkdirs()
    FileOutputStream(file).use { out ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
    }
    return file
}

/**
 * Asks the media scanner to index the file, so it shows up in galleries and other apps.
 */
fun notifyMediaStorage(context: Context, file: File) {
    MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
}

/**
 * A small frame of the video; a file that cannot be read gives an empty 1x1 bitmap.
 */
fun getThumbnailFromVideo(videoPath: String): Bitmap =
    ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND)
        ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
