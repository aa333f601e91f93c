/*
 * A named button with an id and url, read from JSON by Gson and passed between Android components
 * as a Parcelable.
 */
package com.ralvevex.app13550.model.addon

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ButtonsItem(
        @SerializedName("name")
        val name: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("url")
        val url: String
) : Parcelable {
    /**
     * Reads name, id and url in exactly the order writeToParcel writes them; changing the order on
     * one side without the other mixes up the values read.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readInt(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeInt(id)
        writeString(url)
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is where Android looks up a Parcelable's
         * factory.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonsItem> = object : Parcelable.Creator<ButtonsItem> {
            override fun createFromParcel(source: Parcel): ButtonsItem = ButtonsItem(source)
            override fun newArray(size: Int): Array<ButtonsItem?> = arrayOfNulls(size)
        }
    }
}
