package com.ralvevex.app13550.util.picker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import com.ralvevex.app13550.util.FileUtils

import java.io.File
import java.io.FileOutputStream

import timber.log.Timber

private val COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG
private const val QUALITY = 80
private const val MAX_WIDTH: Float = 800.0f
private const val MAX_HEIGHT: Float = 600.0f

/**
 * Decodes the input and scales it to requiredSize, or to fit 800x600 keeping the aspect ratio. It
 * then applies EXIF rotation and writes a JPEG at quality 80 to outputImageUri.
 */
public fun compressImage(context: Context, inputImageUri: String, outputImageUri: String, requiredSize: Point?) {
    Timber.d("compressImage, inputImageUri $inputImageUri")
    val realPath = getRealPathFromURI(context, inputImageUri)
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(realPath, options)
    var actualHeight = options.outHeight
    var actualWidth = options.outWidth
    requiredSize?.let {
        actualWidth = it.x
        actualHeight = it.y
    } ?: run {
        // Integer division gives 0 whenever width < height, so portrait images take ratio 1. That
        // still selects the first branch below, the same as their real ratio would.
        var imgRatio = if (actualWidth / actualHeight != 0) {
            actualWidth.toFloat() / actualHeight
        } else {
            1f
        }
        if (actualHeight > MAX_HEIGHT || actualWidth > MAX_WIDTH) {
            when {
                // A ratio below 4:3 is limited by height, above 4:3 by width. For example,
                // 1000x1200 becomes 500x600, and 4000x1000 becomes 800x200.
                imgRatio < MAX_WIDTH / MAX_HEIGHT -> {
                    actualWidth = (MAX_HEIGHT / actualHeight * actualWidth).toInt()
                    actualHeight = MAX_HEIGHT.toInt()
                }
                imgRatio > MAX_WIDTH / MAX_HEIGHT -> {
                    actualHeight = (MAX_WIDTH / actualWidth * actualHeight).toInt()
                    actualWidth = MAX_WIDTH.toInt()
                }
                else -> {
                    actualHeight = MAX_HEIGHT.toInt()
                    actualWidth = MAX_WIDTH.toInt()
                }
            }
        }
    }

    options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)
    options.inJustDecodeBounds = false
    options.inPurgeable = true
    options.inInputShareable = true
    options.inTempStorage = ByteArray(16 * 1024)
    val bmp = BitmapFactory.decodeFile(realPath, options)

    val actualBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)

    // Scales from the decoded size to the target around the target centre. The bitmap is drawn
    // centred on that point, so its edges land exactly on the target edges.
    val ratioX: Float = actualWidth / options.outWidth.toFloat()
    val ratioY: Float = actualHeight / options.outHeight.toFloat()
    val middleX: Float = actualWidth / 2.0f
    val middleY: Float = actualHeight / 2.0f

    val scaleMatrix = Matrix()
    scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

    val canvas = Canvas(actualBitmap)
    canvas.setMatrix(scaleMatrix)
    canvas.drawBitmap(bmp, middleX - bmp.width / 2, middleY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG))

    val exif = ExifInterface(realPath)

    // A missing tag reads as 0. That value, like any other value not listed below, leaves the
    // matrix unrotated.
    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
    val matrix = Matrix()
    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
    }
    // Rotation comes after scaling, so 90 and 270 swap the output size; for example, 800x600 is
    // written as 600x800.
    val scaledBitmap: Bitmap = Bitmap.createBitmap(actualBitmap, 0, 0, actualBitmap.width, actualBitmap.height, matrix, true)
    // The output lies in the app's folder (Configuration.PROJECT_DIR), which nothing else creates
    File(outputImageUri).parentFile?.mkdirs()
    FileOutputStream(outputImageUri).use { fos ->
        scaledBitmap.compress(COMPRESS_FORMAT, QUALITY, fos)
    }
}

/**
 * Picks an integer sample factor. For example, 4000x1000 against 800x600 gives ratios 2 and 5, so
 * it starts at 2. Then 4,000,000/4 exceeds the 960,000 cap, so it rises to 3.
 */
private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    // Raw height and width of image
    var inSampleSize: Int
    val height: Int = options.outHeight
    val width: Int = options.outWidth

    if (height > reqHeight || width > reqWidth) {

        // Calculate ratios of height and width to requested height and width
        val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
        val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())

        // Choose the smallest ratio as inSampleSize value, this will guarantee
        // a final image with both dimensions larger than or equal to the
        // requested height and width.
        inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio

        // This offers some additional logic in case the image has a strange
        // aspect ratio. For example, a panorama may have a much larger
        // width than height. In these cases the total pixels might still
        // end up being too large to fit into the memory of the device.
        val totalPixels = (width * height).toFloat()

        // Anything more than 2x the requested pixels we'll sample down further
        val totalReqiredPixelsCap = (reqWidth * reqHeight * 2).toFloat()

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqiredPixelsCap) {
            inSampleSize++
        }
    } else {
        inSampleSize = 1
    }
    return inSampleSize
}

/**
 * Falls back to the uri's path, then to the raw string, so plain file paths work as input too.
 */
private fun getRealPathFromURI(context: Context, contentURI: String): String {
    val contentUri = Uri.parse(contentURI)
    val res = FileUtils.getPath(context, contentUri)
    return res ?: contentUri.path ?: contentURI
}
