/*
 * Gson body pairing a user email with page section ids; the Kotlin property pageSectionsIds is
 * sent under the key pageSectionIds.
 */
package com.ralvevex.app13550.model.addon

import com.google.gson.annotations.SerializedName

data class PageEmailModel(
        @SerializedName("userEmail")
        var userEmail: String,
        @SerializedName("pageSectionIds")
        var pageSectionsIds: List<Int>
)
