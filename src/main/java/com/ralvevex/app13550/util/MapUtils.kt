package com.ralvevex.app13550.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.ralvevex.app13550.model.Location
import java.net.URLEncoder

private const val STATIC_MAP_URL = "https://maps.googleapis.com/maps/api/staticmap"
private const val STATIC_MAP_ZOOM = 15
private const val STATIC_MAP_SIZE = "600x300"

/**
 * Draws a drawable (usually a vector) into a bitmap for a map marker icon, at its intrinsic size.
 */
fun bitmapDescriptorFromVector(context: Context, @DrawableRes vectorResId: Int): BitmapDescriptor {
    val drawable = ContextCompat.getDrawable(context, vectorResId)!!
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    drawable.setBounds(0, 0, width, height)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/**
 * Url of a static Google map image centred on the location, with a marker on it. The coordinates
 * are used when known, otherwise the address.
 */
fun Location.getGoogleMapLink(): String {
    val point = coordinates?.let { "${it.latitude},${it.longitude}" }
        ?: URLEncoder.encode(address ?: "", "UTF-8")
    return "$STATIC_MAP_URL?center=$point&zoom=$STATIC_MAP_ZOOM&size=$STATIC_MAP_SIZE&markers=$point"
}
