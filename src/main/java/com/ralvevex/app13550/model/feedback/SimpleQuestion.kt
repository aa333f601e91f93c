package com.ralvevex.app13550.model.feedback

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A question answered with free text.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class SimpleQuestion(
    @SerializedName("simpleQuestionId")
    val simpleQuestionId: Int = 0,
    @SerializedName("text")
    val text: String? = null
) : BaseQuestion()
