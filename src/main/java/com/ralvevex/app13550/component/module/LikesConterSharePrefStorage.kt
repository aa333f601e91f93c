/*
 * Singleton that keeps one FeedModelMock as Gson JSON in shared preferences under a fixed key,
 * with store, read and clear operations.
 */
package com.ralvevex.app13550.component.module

import android.content.SharedPreferences

import com.ralvevex.app13550.model.feed.FeedModelMock
import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LikesConterSharePrefStorage @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson
) {
    private val key: String = "FEED_MODEL_KEY_LIKES"

    fun store(model: FeedModelMock) {
        sharedPreferences.edit().putString(key, gson.toJson(model)).apply()
    }

    fun getCount() : FeedModelMock? {
        // When the key is absent, the empty default string reaches Gson, which returns null for
        // empty input, so the result is null.
        return gson.fromJson(sharedPreferences.getString(key, ""), FeedModelMock::class.java)
    }

    fun clearStorage(){
        // Passing null to putString removes the key, so a later getCount reads the default and
        // returns null.
        sharedPreferences.edit().putString(key, null).apply()
    }
}
