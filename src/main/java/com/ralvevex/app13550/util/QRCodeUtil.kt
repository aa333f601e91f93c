/*
 * Renders a string as a square QR code bitmap, size pixels per side, using the highest error
 * correction level. Set modules are drawn in the brand color on white. If encoding throws, it logs
 * the message and returns null.
 */
package com.ralvevex.app13550.util

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.nio.charset.Charset

fun createQRCode(brandColor: Int, qrCodeData: String, size: Int): Bitmap? {
    val hintMap = HashMap<EncodeHintType, Any>()
    hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H

    return try {
        val matrix = MultiFormatWriter().encode(qrCodeData.toByteArray(Charset.forName("UTF-8")).toString(charset("UTF-8")), BarcodeFormat.QR_CODE, size, size, hintMap)
        val width = matrix.width
        val height = matrix.height
        // Pixels are stored row by row at index y * width + x, so with width 200 the point (3, 2)
        // is index 403.
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (matrix.get(x, y)) brandColor else Color.WHITE
            }
        }
        // ARGB_8888 keeps the brand color's alpha and full color depth.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        bitmap
    } catch (ex: Exception) {
        Log.e("QrGenerate", ex.message)
        null
    }
}
