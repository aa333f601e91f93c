package com.ralvevex.app13550.model.feedback

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A question answered by picking one of radioButtons.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class RadioQuestion(
    @SerializedName("radioQuestionId")
    val radioQuestionId: Int = 0,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("radioButtons")
    val radioButtons: List<RadioButtonModel> = emptyList()
) : BaseQuestion()
