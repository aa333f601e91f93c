package com.ralvevex.app13550.model.feedback.feedbackmodel

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.feedback.EmojiQuestion
import com.ralvevex.app13550.model.feedback.RadioQuestion
import com.ralvevex.app13550.model.feedback.SimpleQuestion
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One set of questions. Only an active set is shown; typeOfShow says whether it comes before or
 * after the action. Empty lists are the defaults for missing keys.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class FeedbackModel(
    @SerializedName("isActive")
    val isActive: Boolean = false,
    @SerializedName("typeOfShow")
    val typeOfShow: FeedbackShowPlace? = null,
    @SerializedName("simpleQuestions")
    val simpleQuestions: List<SimpleQuestion> = emptyList(),
    @SerializedName("radioQuestions")
    val radioQuestions: List<RadioQuestion> = emptyList(),
    @SerializedName("emojiQuestions")
    val emojiQuestions: List<EmojiQuestion> = emptyList()
) : Parcelable
