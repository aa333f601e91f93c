/*
 * Reads integer metadata from a video file. Each call opens its own MediaMetadataRetriever and
 * releases it in finally, even when setDataSource or parsing throws.
 */
package com.ralvevex.app13550.video.processing

import android.media.MediaMetadataRetriever
import java.io.IOException

object VideoMetadataHelper {

    @Throws(IOException::class)
    private fun extractIntParameter(videoPath: String, key: Int, defaultValue: Int): Int {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            val value = retriever.extractMetadata(key)
            // A missing key gives null and falls back to defaultValue; a non-numeric value makes
            // toInt throw.
            val result = value?.toInt() ?: defaultValue
            return result
        } finally {
            retriever.release()
        }
    }

    @Throws(IOException::class)
    fun getDuration(videoPath: String): Int {
        // Returns the duration in milliseconds, or 0 when the file reports none.
        return extractIntParameter(videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION, 0)
    }

}
