package com.ralvevex.app13550.model.feedback.feedbackmodel

/**
 * The action questions are asked about; value is the path segment of the questions request.
 */
enum class FeedbackTarget(val value: Int) {
    PURCHASE(0)
}
