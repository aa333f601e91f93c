/*
 * Exposes feedback questions and answer submission as callback-style calls. Each method calls the
 * FeedbackApi method directly and hands the returned call to an extension helper, along with the
 * caller's coroutine context, onSuccess, onFailed and the shared TokenErrorHandler. getQuestions
 * goes through runAsync and delivers a mutable list of FeedbackModel. sendAnswers goes through
 * runWithoutResultAsync, so its onSuccess takes no value.
 */
package com.ralvevex.app13550.component.network.repository

import com.ralvevex.app13550.component.network.TokenErrorHandler
import com.ralvevex.app13550.component.network.api.FeedbackApi
import com.ralvevex.app13550.model.feedback.AnswerModel
import com.ralvevex.app13550.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13550.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13550.util.extension.runAsync
import com.ralvevex.app13550.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class FeedbackRepository(private val feedbackApi: FeedbackApi, private val tokenErrorHandler: TokenErrorHandler) {

    fun getQuestions(questionsType: FeedbackTarget,
                     coroutineContext: CoroutineContext,
                     onSuccess: (MutableList<FeedbackModel>) -> Unit,
                     onFailed: (Int, String) -> Unit) {
        // The API receives the target's value field, not the FeedbackTarget itself, and the call
        // is made here before runAsync gets it.
        runAsync(feedbackApi.getQuestions(questionsType.value), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendAnswers(body: AnswerModel,
                    coroutineContext: CoroutineContext,
                    onSuccess: () -> Unit,
                    onFailed: (Int, String) -> Unit) {
        runWithoutResultAsync(feedbackApi.sendAnswer(body), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}
