/*
 * Sends user-written feedback to the server and reports the outcome through two LiveData flags and
 * a message string. A call sets isLoading, runs the request on a new thread and delivers the
 * result on the main thread. There, exactly one callback clears isLoading and sets haveError.
 * msgString is written before the flags change, so observers reacting to haveError can read it.
 */
package com.cyvenia.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyvenia.model.request.AppFeedbackRequest
import com.cyvenia.model.response.AppFeedbackResponse
import com.cyvenia.network.BaseCallbackKtx
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.cyvenia.network.retrofit.FeedbackAPI
import com.rocket.repcard.network.RequestControllerKtx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

public class AppFeedbackViewModel : ViewModel() {
    public var haveError: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    public var isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Holds the server's msg on success or the error message on failure; it is null until the
     * first response and can stay null if the response has no message.
     */
    var msgString: String? = null
    private lateinit var appFeedbackRequest: AppFeedbackRequest

    fun sendAppFeedback(feedback: String){
        // Assigning value directly means this method must be called on the main thread.
        isLoading.value = true

        appFeedbackRequest = AppFeedbackRequest(feedback);

        RequestControllerKtx.createWithAuth<FeedbackAPI>(FeedbackAPI::class.java)
            .appFeedback(appFeedbackRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseCallbackKtx<AppFeedbackResponse>() {
                override fun onPass(res: AppFeedbackResponse) {
                    msgString = res.msg
                    isLoading.value = false
                    haveError.value = false
                }

                override fun onFail(apiError: ErrorApiResponse?) {
                    msgString = apiError?.errors?.message
                    isLoading.value = false
                    haveError.value = true
                }

            })
    }

}
