/*
 * Gson-mapped page description holding paged tab sections, a PageType view mode, a name, an
 * email-sharing flag and the tab list.
 */
package com.ralvevex.app13550.model.addon

import com.ralvevex.app13550.model.PaginationResponse
import com.google.gson.annotations.SerializedName

data class AppPageModel(
        @SerializedName("tabSections")
        val tabSections: PaginationResponse<TabSectionsItem>,
        @SerializedName("viewType")
        val viewType: PageType,
        @SerializedName("name")
        val name: String,
        @SerializedName("shareByEmail")
        val shareByEmail: Boolean,
        @SerializedName("tabs")
        val tabs: List<TabsItem>
)
