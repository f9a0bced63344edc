/*
 * Obtains a guest access token from the auth API and stores it through setAccessToken. Progress
 * and failure are reported through the isLoading and haveError flags, with the server's error text
 * in msgString.
 */
package com.cyvenia.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyvenia.model.response.GetGuestTokenResponse
import com.cyvenia.network.BaseCallbackKtx
import com.cyvenia.network.retrofit.AuthAPI
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.cyvenia.util.setAccessToken
import com.rocket.repcard.network.RequestControllerKtx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID

class LandingScreenViewModel : ViewModel() {

    var msgString: String? = null
    var haveError = MutableLiveData<Boolean>()
    var isLoading = MutableLiveData<Boolean>()

    fun getGuestToken() {
        isLoading.value = true
        val authApi = RequestControllerKtx.create(AuthAPI::class.java)
        // A new random UUID is generated for every call, so each attempt sends a different
        // identifier.
        val observable = authApi.getGuestToken(UUID.randomUUID().toString())
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseCallbackKtx<GetGuestTokenResponse>() {
                    override fun onPass(response: GetGuestTokenResponse) {
                        // The token is stored before haveError turns false, so observers reacting
                        // to success already have it available.
                        setAccessToken(response.token)
                        isLoading.value = false
                        haveError.value = false
                    }

                    override fun onFail(e: ErrorApiResponse?) {
                        // This can be null when the error body has no message. haveError still
                        // becomes true.
                        msgString = e?.errors?.message
                        isLoading.value = false
                        haveError.value = true
                    }
                })

    }
}
