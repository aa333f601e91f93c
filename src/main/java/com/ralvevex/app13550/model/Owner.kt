package com.ralvevex.app13550.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The author of a post, comment or like. userName and imageName are updated in place when the
 * signed-in client edits their profile.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Owner(
        val id: Int = 0,
        var userName: String? = null,
        var imageName: String? = null
) : Parcelable {

    /**
     * Replaces the owner's picture with another server image name.
     */
    fun imageUrl(imageName: String) {
        this.imageName = imageName
    }
}
