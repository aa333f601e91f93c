package com.ralvevex.app13550.model.settings

import com.google.gson.annotations.SerializedName

/**
 * A configured menu entry. Destructured as (type, name, itemId) by the drawer initializers; name is
 * the title the admin gave the section, itemId the server id of the section (e.g. the add-on page).
 */
data class NavigationItem(
        val type: MenuType = MenuType.FEED,
        val name: String = "",
        val itemId: Int = 0
) {

    /**
     * The drawer icon arrays are indexed by ordinal, so the declaration order is fixed. Gson matches
     * the JSON values 0-10 to these constants.
     */
    enum class MenuType {
        @SerializedName("0")
        FEED,
        @SerializedName("1")
        SHOP,
        @SerializedName("2")
        MY_ACCOUNT,
        @SerializedName("3")
        ABOUT,
        @SerializedName("4")
        GALLERY,
        @SerializedName("5")
        CHAT,
        @SerializedName("6")
        MY_SETTINGS,
        @SerializedName("7")
        BOOKING,
        @SerializedName("8")
        EVENTS,
        @SerializedName("9")
        TOURS,
        @SerializedName("10")
        ADDONS
    }
}
