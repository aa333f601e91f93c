/*
 * Declares Retrofit endpoints for feedback: fetching the questions of a numeric type and posting
 * an answer.
 */
package com.ralvevex.app13550.component.network.api

import com.ralvevex.app13550.model.feedback.AnswerModel
import com.ralvevex.app13550.model.feedback.feedbackmodel.FeedbackModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface FeedbackApi {
    /**
     * The type value fills the path segment, so 2 requests Feedback/App/2.
     */
    @GET("Feedback/App/{type}")
    fun getQuestions(@Path("type") questionsType: Int): Deferred<List<FeedbackModel>>

    @POST("Answer/Create")
    fun sendAnswer(@Body body: AnswerModel): Deferred<ResponseBody>
}
