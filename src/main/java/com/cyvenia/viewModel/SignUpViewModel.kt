/*
 * Runs email/password and Facebook sign-up for a screen that needs no local database. Both calls
 * set isLoading to true, run an AuthAPI request on the IO scheduler and handle the result on the
 * main thread. On success the user's token, id, user object and profile flag go to the session
 * setters, and so do the email and phone when non-empty. On failure the error message goes into
 * msgString before haveError turns true, so observers of haveError can read it.
 */
package com.cyvenia.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvenia.model.request.EmailSignInUpRequest
import com.cyvenia.model.request.FacebookSignInUpRequest
import com.cyvenia.model.response.EmailSignInUpResponse
import com.cyvenia.model.response.FacebookSignInUpResponse
import com.cyvenia.network.BaseCallbackKtx
import com.cyvenia.network.retrofit.AuthAPI
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.cyvenia.util.setAccessToken
import com.cyvenia.util.setEmailId
import com.cyvenia.util.setPhoneNumber
import com.cyvenia.util.setProfileComplete
import com.cyvenia.util.setUser
import com.cyvenia.util.setUserId
import com.rocket.repcard.network.RequestControllerKtx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignUpViewModel : ViewModel() {
    var isLoading =
        MutableLiveData<Boolean>()
    var haveError =
        MutableLiveData<Boolean>()
    /**
     * Written only on failure and never cleared here, so a later success leaves the old message in
     * place.
     */
    var msgString: String? = null

    /**
     * haveError is not reset here, so it keeps its previous value until the callback runs.
     */
    fun signUp(email: String, password: String) {
        isLoading.value = true
        val signUpRequest = EmailSignInUpRequest(email, password)
        // Observing on the main thread lets the callbacks assign LiveData.value directly.
        RequestControllerKtx
            .create(AuthAPI::class.java)
            .emailSignInUp(signUpRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseCallbackKtx<EmailSignInUpResponse>() {

                override fun onPass(result: EmailSignInUpResponse) {
                    // With a null user every setter receives null, yet the call still counts as a
                    // success.
                    setAccessToken(result.user?.token)
                    setUserId(result.user?.id)
                    setUser(result.user)
                    setProfileComplete(result.user?.isProfileComplete)
                    // Skips storage when the email is null or empty, e.g. "" leaves any previously
                    // stored email untouched.
                    if (result.user?.email != null && result.user?.email?.isNotEmpty()!!) {
                        setEmailId(result.user?.email!!)
                    }
                    if (result.user?.mobileNo != null && result.user?.mobileNo?.isNotEmpty()!!) {
                        setPhoneNumber(result.user?.mobileNo!!)
                    }
                    isLoading.value = false
                    haveError.value = false

                }

                override fun onFail(error: ErrorApiResponse?) {
                    // May be null when the error carries no nested message.
                    msgString = error?.errors?.message
                    isLoading.value = false
                    haveError.value = true
                }

            })
    }

    /**
     * Unlike SendMobileOTPViewModel.fbSignUp, this version sets no flow flag and keeps no copy of
     * the user.
     */
    fun fbSignUp(fbToken: String) {
        isLoading.value = true
        val fbSignInUpRequest = FacebookSignInUpRequest(fbToken)
        RequestControllerKtx
            .create(AuthAPI::class.java)
            .facebookSignInUp(fbSignInUpRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseCallbackKtx<FacebookSignInUpResponse>() {

                override fun onPass(result: FacebookSignInUpResponse) {
                    setAccessToken(result.user?.token)
                    setUserId(result.user?.id)
                    setUser(result.user)
                    setProfileComplete(result.user?.isProfileComplete)
                    // Also stores email and phone when present, which the Facebook flow in
                    // SendMobileOTPViewModel does not.
                    if (result.user?.email != null && result.user?.email?.isNotEmpty()!!) {
                        setEmailId(result.user?.email!!)
                    }
                    if (result.user?.mobileNo != null && result.user?.mobileNo?.isNotEmpty()!!) {
                        setPhoneNumber(result.user?.mobileNo!!)
                    }
                    isLoading.value = false
                    haveError.value = false
                }

                override fun onFail(error: ErrorApiResponse?) {
                    // Same failure handling as signUp: message first, then flags, so an observer
                    // sees the text.
                    msgString = error?.errors?.message
                    isLoading.value = false
                    haveError.value = true
                }

            })
    }
}
