/*
 * Sends a password-reset request for an email address and reports the outcome through the
 * isLoading and haveError flags, with the text to show in msgString. Success depends on the exact
 * text of the response message and not on the callback alone. Any other message counts as an
 * error, and so does a missing one.
 */
package com.cyvenia.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyvenia.model.request.ForgotPasswordRequest
import com.cyvenia.model.response.ForgotPasswordResponse
import com.cyvenia.network.BaseCallbackKtx
import com.cyvenia.network.retrofit.AuthAPI
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.rocket.repcard.network.RequestControllerKtx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForgotPasswordViewModel : ViewModel() {

    var msgString: String? = null
    var isProfileComplete: Boolean? = false
    var haveError = MutableLiveData<Boolean>()
    var isLoading = MutableLiveData<Boolean>()

    fun forgotPassword(email: String) {
        // Set with value, so this method must be called on the main thread.
        isLoading.value = true
        val authApi = RequestControllerKtx.create(AuthAPI::class.java)
        val observable = authApi.forgotPassword(ForgotPasswordRequest(email))
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            object : BaseCallbackKtx<ForgotPasswordResponse>() {
                override fun onPass(response: ForgotPasswordResponse) {

                    if(response.message!=null){
                        // The comparison is exact and case-sensitive. Any other wording from the
                        // server is still shown through msgString, but haveError becomes true.
                        if(response.message.equals("Password change email has been sent.")){
                            msgString=response.message
                            isLoading.value = false
                            haveError.value = false
                        }
                        else{
                            msgString=response.message
                            isLoading.value = false
                            haveError.value = true
                        }
                    }else{
                        // A response without a message is reported with the literal text Error.
                        msgString="Error"
                        isLoading.value = false
                        haveError.value = true
                    }

                }

                override fun onFail(e: ErrorApiResponse?) {
                    // This can be null if the error body carries no message.
                    msgString = e?.errors?.message
                    isLoading.value = false
                    haveError.value = true
                }
            })

    }

    /**
     * Clears the message only and leaves the flags unchanged.
     */
    fun reset() {
        msgString = null
    }
}
