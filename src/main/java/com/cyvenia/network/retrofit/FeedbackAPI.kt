/*
 * Declares the Retrofit feedback endpoints; appFeedback posts its request as the body and emits
 * the parsed response.
 */
package com.cyvenia.network.retrofit

import com.cyvenia.model.request.AppFeedbackRequest
import com.cyvenia.model.response.AppFeedbackResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackAPI {
    @POST("feedback/siteFeedback")
    fun siteFeedback()

    @POST("feedback/appFeedback")
    fun appFeedback(@Body appFeedbackRequest: AppFeedbackRequest): Observable<AppFeedbackResponse>

}
