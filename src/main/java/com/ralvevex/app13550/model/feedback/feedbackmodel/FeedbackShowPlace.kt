package com.ralvevex.app13550.model.feedback.feedbackmodel

import com.google.gson.annotations.SerializedName

/**
 * When the questions are shown around the action they belong to. Gson matches the server's
 * values 0 and 1 through these names.
 */
enum class FeedbackShowPlace {
    @SerializedName("0")
    BEFORE,
    @SerializedName("1")
    AFTER
}
