package com.ralvevex.app13550.model.feedback

import com.google.gson.annotations.SerializedName

/**
 * Request body carrying every answer given in one feedback dialog.
 */
class AnswerModel(
    @SerializedName("answers")
    val answers: List<QuestionAnswerBody>
)
