/*
 * Holds one existing conversation read from JSON through Gson's SerializedName keys and passed
 * between Android components as a Parcelable generated by Parcelize. As a search result, it
 * reports view type 0, which sets it apart from the user entries that report 1.
 */
package com.ralvevex.app13550.model.chat.search.chatconversation

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.chat.chatmember.ChatMember
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.chat.search.BaseChatSearchModel
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ChatConversationModel(
	@SerializedName("conversationId")
	var id: String?,
	@SerializedName("amountOfNewMessages")
	var amountOfNewMessages: Int,
	@SerializedName("type")
	var type: Type?,
	@SerializedName("lastMessage")
	var lastMessage: ChatMessage?,
	@SerializedName("members")
	var members: List<ChatMember>
) : BaseChatSearchModel(), Parcelable {

	/**
	 * Left out of the parcel, since it is a fixed constant.
	 */
	@IgnoredOnParcel
	override val viewType: Int = 0

	/**
	 * Gson reads the JSON values "0" to "3" into these constants.
	 */
	enum class Type {
		@SerializedName("0")
		UNKNOWN_TO_SUPER_ADMIN,
		@SerializedName("1")
		ADMIN_TO_SUPER_ADMIN,
		@SerializedName("2")
		CLIENT_TO_ADMIN,
		@SerializedName("3")
		CLIENT_TO_CLIENT
	}
}
