/*
 * Data holder carrying a single FeedbackShowPlace value, compared and copied by value.
 */
package com.ralvevex.app13550.model.eventbus.shop

import com.ralvevex.app13550.model.feedback.feedbackmodel.FeedbackShowPlace

data class DismissDialogEvent(val showPosition: FeedbackShowPlace)
