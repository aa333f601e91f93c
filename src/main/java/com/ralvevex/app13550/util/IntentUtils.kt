package com.ralvevex.app13550.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.ralvevex.app13550.R
import timber.log.Timber
import java.io.File

private const val MIME_TEXT = "text/plain"
private const val MIME_IMAGE = "image/*"
private const val MIME_VIDEO = "video/*"
private const val MARKET_URI = "market://details?id="
private const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id="
private const val GOOGLE_MAPS_URL = "https://maps.google.com/maps?q="

/**
 * Opens the app's page in the store app, or in the browser when no store app is installed.
 */
fun openRateApp(context: Context) {
    val packageName = context.packageName
    try {
        launchActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URI + packageName)))
    } catch (e: ActivityNotFoundException) {
        launchActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_URL + packageName)))
    }
}

fun startShareTextIntent(context: Context, text: String?) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType(MIME_TEXT)
        .putExtra(Intent.EXTRA_TEXT, text)
    startChooser(context, intent)
}

/**
 * imagePath may be a file path or a uri string (content:// or file://).
 */
fun startShareImageIntent(context: Context, imagePath: String, text: String? = null) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType(MIME_IMAGE)
        .putExtra(Intent.EXTRA_STREAM, toShareUri(context, imagePath))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    text?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
    startChooser(context, intent)
}

/**
 * A null path (the video could not be saved) shares nothing.
 */
fun startShareVideoIntent(context: Context, videoPath: String?, text: String?) {
    if (videoPath == null) {
        Timber.e("startShareVideoIntent: no video file")
        return
    }
    val intent = Intent(Intent.ACTION_SEND)
        .setType(MIME_VIDEO)
        .putExtra(Intent.EXTRA_STREAM, toShareUri(context, videoPath))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    text?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
    startChooser(context, intent)
}

/**
 * Opens the mail app with a new message to the address.
 */
fun startSendingEmail(fragment: Fragment, email: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
    fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.EMAIL)))
}

fun Context.openUrl(url: String?) {
    try {
        launchActivity(this, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        Timber.e(e, "openUrl: no app opens %s", url)
    }
}

@JvmName("openUrlIn")
fun openUrl(context: Context, url: String?) = context.openUrl(url)

/**
 * Opens a map app at the point, with a pin on it; without a map app the browser shows Google Maps.
 */
fun openMapApplication(fragment: Fragment, zoomLevel: Float, latitude: Double, longitude: Double) {
    val geoUri = Uri.parse("geo:$latitude,$longitude?z=$zoomLevel&q=$latitude,$longitude")
    try {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, geoUri))
    } catch (e: ActivityNotFoundException) {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("$GOOGLE_MAPS_URL$latitude,$longitude")))
    }
}

/**
 * One copy of the intent per app that can handle it, each bound to that app's package.
 */
fun Context.createIntentList(intent: Intent): List<Intent> =
    packageManager.queryIntentActivities(intent, 0).map {
        Intent(intent).setPackage(it.activityInfo.packageName)
    }

@JvmName("createIntentListFor")
fun createIntentList(context: Context, intent: Intent): List<Intent> = context.createIntentList(intent)

/**
 * A saved file, given by its path or a file:// uri, goes to other apps as a content uri of the
 * app's file provider, which they may read with the intent's grant.
 */
private fun toShareUri(context: Context, path: String): Uri {
    val uri = if (path.contains("://")) Uri.parse(path) else Uri.fromFile(File(path))
    return if (uri.scheme == "file") FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(uri.path!!)) else uri
}

private fun startChooser(context: Context, intent: Intent) {
    launchActivity(context, Intent.createChooser(intent, context.getString(R.string.SHARE)))
}

/**
 * A context that is not an activity needs a new task to start one.
 */
private fun launchActivity(context: Context, intent: Intent) {
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}
