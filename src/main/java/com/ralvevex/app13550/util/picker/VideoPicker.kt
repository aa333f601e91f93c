/*
 * Builds chooser intents for recording a video or picking one from local storage. Both pass
 * through getChooserIntent, which may return null.
 */
package com.ralvevex.app13550.util.picker

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.provider.MediaStore

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.createIntentList

fun getVideoCameraIntent(context: Context): Intent? {
    val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
    // The duration limit is given in seconds, the same 15 that VideoPickerOpener uses as its
    // trimming threshold.
    takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
    return getChooserIntent(context, takeVideoIntent)
}

fun getVideoGalleryPickerIntent(context: Context): Intent? {
    val intent = Intent()
    intent.setTypeAndNormalize("video/*")
    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
    intent.action = Intent.ACTION_GET_CONTENT
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    return getChooserIntent(context, intent)
}

private fun getChooserIntent(context: Context, baseIntent: Intent): Intent? {
    val intentList = context.run {
        createIntentList(baseIntent).toMutableList()
    }

    var selectedImageIntent: Intent? = null
    // The last intent from createIntentList becomes the chooser's main target and the rest become
    // initial intents, so three intents give one target and two extras. An empty list returns
    // null.
    if (intentList.isNotEmpty()) {
        selectedImageIntent = Intent.createChooser(intentList.removeAt(intentList.size - 1),
                context.getString(R.string.CHOOSE_OPTION))
        selectedImageIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray<Parcelable>())
    }
    return selectedImageIntent
}
