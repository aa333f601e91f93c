package com.ralvevex.app13550.model.addon

import com.google.gson.annotations.SerializedName

/**
 * A tab of a tabbed page: id is the tab whose sections are loaded, name its title.
 */
data class TabsItem(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String
)
