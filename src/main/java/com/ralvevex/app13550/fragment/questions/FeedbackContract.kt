/*
 * Pairs the feedback view, which is told of success or of an error, with a presenter that sends an
 * answer model.
 */
package com.ralvevex.app13550.fragment.questions

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.feedback.AnswerModel

interface FeedbackContract {

    interface View {

        fun onSendFeedbackSuccess()

        fun showErrorMessage(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun sendFeedback(answerModel: AnswerModel)
    }
}
