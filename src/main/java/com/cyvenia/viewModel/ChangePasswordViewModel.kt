/*
 * Sends the old and new passwords to the server and reports the result through isLoading,
 * haveError and msgString. The request runs on a new thread and its callbacks run on the main
 * thread, where they clear isLoading and set haveError. Only a failure writes msgString, so reset
 * clears a message left over from an earlier failed attempt.
 */
package com.cyvenia.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyvenia.model.request.ChangePasswordRequest
import com.cyvenia.model.response.ForgotPasswordResponse
import com.cyvenia.network.BaseCallbackKtx
import com.cyvenia.network.retrofit.AuthAPI
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.rocket.repcard.network.RequestControllerKtx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChangePasswordViewModel : ViewModel() {
    var haveError: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var msgString:String? = null

    var isProfileComplete :Boolean? = false

    fun reset(){
        msgString = null

    }
    fun changePassword(oldPassword: String, newPassword: String){
        // Assigning value directly means this method must be called on the main thread.
        isLoading.value = true
        val request = ChangePasswordRequest(oldPassword,newPassword)

        RequestControllerKtx.createWithAuth<AuthAPI>(AuthAPI::class.java)
            .changePassword(request)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseCallbackKtx<ForgotPasswordResponse>() {
                // The response body is ignored and msgString keeps its previous value. Call reset
                // before retrying so an old error message is not shown after a success.
                override fun onPass(res: ForgotPasswordResponse) {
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
