/*
 * Holds one user search result, with name, numeric id, image name and member type, read from JSON
 * through Gson's SerializedName keys.
 */
package com.ralvevex.app13550.model.chat.search.newuserconversation

import com.ralvevex.app13550.model.chat.search.BaseChatSearchModel
import com.google.gson.annotations.SerializedName

data class NewUserConversationModel(
    @SerializedName("firstName")
    var firstName: String?,
    @SerializedName("id")
    var id: Int,
    @SerializedName("imageName")
    var imageName: String?,
    @SerializedName("lastName")
    var lastName: String?,
    @SerializedName("memberType")
    var memberType: Int = 0
) : BaseChatSearchModel() {

    /**
     * View type 1 sets these entries apart from conversation results, which use 0.
     */
    override val viewType: Int
        get() = 1
}
