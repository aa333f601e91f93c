/*
 * Shows the feedback dialog for the given questions, unless the questions are null or a fragment
 * with the dialog's tag is already in the manager. This prevents duplicate dialogs.
 */
package com.ralvevex.app13550.util

import androidx.fragment.app.FragmentManager
import com.ralvevex.app13550.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app13550.model.feedback.feedbackmodel.FeedbackModel

fun showFeedbackPopup(fragmentManager: FragmentManager, feedbackQuestions: FeedbackModel?) {
    if (fragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) == null && feedbackQuestions != null) {
        FeedbackDialogFragment.newInstance(feedbackQuestions).show(fragmentManager, FeedbackDialogFragment.TAG)
    }
}
