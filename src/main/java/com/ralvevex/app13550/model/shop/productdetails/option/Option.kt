package com.ralvevex.app13550.model.shop.productdetails.option

import android.os.Parcel
import android.os.Parcelable

/**
 * One value of a product option group, e.g. name "Size" and value "M". Equality covers name, value
 * and type only; pickerValueState is picker UI state kept outside the constructor.
 */
data class Option(
    val name: String = "",
    val value: String = "",
    val type: OptionType = OptionType.CUSTOM
) : Parcelable {

    var pickerValueState: PickerValueState? = null

    /**
     * Reads in the order writeToParcel writes: name, value, type ordinal.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        OptionType.values()[source.readInt()]
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
        dest.writeInt(type.ordinal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Option> = object : Parcelable.Creator<Option> {
            override fun createFromParcel(source: Parcel): Option = Option(source)
            override fun newArray(size: Int): Array<Option?> = arrayOfNulls(size)
        }
    }
}
