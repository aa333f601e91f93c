package com.ralvevex.app13550.model.feedback

import com.google.gson.annotations.SerializedName

/**
 * One answer: the text (or chosen id/variant as text) given to the question by the client.
 */
class QuestionAnswerBody(
    @SerializedName("answer")
    val answer: String,
    @SerializedName("questionId")
    val questionId: Int,
    @SerializedName("clientId")
    val clientId: Int
)
