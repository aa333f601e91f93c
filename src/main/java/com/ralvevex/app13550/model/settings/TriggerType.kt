package com.ralvevex.app13550.model.settings

import com.google.gson.annotations.SerializedName

/**
 * Section that shows an AppPopup. Gson matches the JSON values 0-6 to these constants; any other
 * value deserializes to a null trigger, which matches no section.
 */
enum class TriggerType {
    @SerializedName("0")
    ANY,
    @SerializedName("1")
    FEED,
    @SerializedName("2")
    SHOP,
    @SerializedName("3")
    BOOKING,
    @SerializedName("4")
    EVENTS,
    @SerializedName("5")
    ABOUT_US,
    @SerializedName("6")
    PROFILE
}
