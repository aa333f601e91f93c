package com.ralvevex.app13550.model.feedback

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A question answered by picking one of the emoji variants.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class EmojiQuestion(
    @SerializedName("emojiQuestionId")
    val emojiQuestionId: Int = 0,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("variants")
    val variants: List<EmojiVariantsModel> = emptyList()
) : BaseQuestion()
