/*
 * Sends feedback answers through the repository taken from the menu controller and passes the
 * outcome to the view. Success calls onSendFeedbackSuccess, and a failure forwards its error id
 * and message to showErrorMessage.
 */
package com.ralvevex.app13550.fragment.questions

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.repository.FeedbackRepository
import com.ralvevex.app13550.model.feedback.AnswerModel

class FeedbackPresenter(view: FeedbackDialogFragment,
                        menuController: MenuController
) : FeedbackContract.Presenter() {

    private val view = view as FeedbackContract.View
    /**
     * The repository is read once, at construction, so the presenter keeps using that instance.
     */
    private val feedbackRepository: FeedbackRepository = menuController.feedbackRepository

    override fun sendFeedback(answerModel: AnswerModel) {
        feedbackRepository.sendAnswers(answerModel, coroutineContext,
                { view.onSendFeedbackSuccess() },
                { errorId, errorMsg -> view.showErrorMessage(errorId, errorMsg) }
        )
    }
}
