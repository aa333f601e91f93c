/*
 * Gson-mapped data class of an id, a createdOn value, an owner type and an owner; every field is
 * nullable, so missing JSON keys leave nulls.
 */
package com.ralvevex.app13550.model.feed

import com.ralvevex.app13550.model.Owner
import com.ralvevex.app13550.model.account.OwnerType
import com.google.gson.annotations.SerializedName

data class LikeModel(
    @SerializedName("id")
    val id: Int?,

    @SerializedName("createdOn")
    val createdOn: Long?,

    @SerializedName("ownerType")
    val ownerType: OwnerType?,

    @SerializedName("owner")
    val owner: Owner?
)
