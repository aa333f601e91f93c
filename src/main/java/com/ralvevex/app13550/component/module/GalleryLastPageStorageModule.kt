/*
 * Provides a singleton GalleryLastPageStorage that keeps one integer page in shared preferences
 * under a fixed key.
 */
package com.ralvevex.app13550.component.module

import android.content.SharedPreferences

import com.ralvevex.app13550.component.GalleryLastPageStorage

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class GalleryLastPageStorageModule {

    @Provides
    @Singleton
    fun provideGalleryLastPageStorage(sharedPreferences: SharedPreferences): GalleryLastPageStorage {
        return object : GalleryLastPageStorage {

            private val key = "GalleryPage_key"

            override fun savePage(page: Int) {
                sharedPreferences.edit().putInt(key, page).apply()
            }

            override fun getPage(): Int {
                // Returns -1 when nothing is saved, including after clearPage. For example,
                // savePage(3) followed by getPage() returns 3.
                return sharedPreferences.getInt(key, -1)
            }

            override fun clearPage() {
                sharedPreferences.edit().remove(key).apply()
            }
        }
    }
}
