/*
 * Verifies a mobile number with an OTP code through AuthAPI, using create rather than
 * createWithAuth. On success it saves the returned user's token, id, user object and
 * profile-complete flag through the util setters, and keeps the user in userAPIDetails. On failure
 * it stores the server message in msgString before setting haveError. insert is separate and
 * writes a User to the local database on the IO dispatcher.
 */
package com.cyvenia.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cyvenia.db.AppDb
import com.cyvenia.db.UserRepository
import com.cyvenia.model.dataObjectModels.User
import com.cyvenia.model.request.VerifyMobileOTPRequest
import com.cyvenia.model.response.VerifyMobileOTPResponse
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VerifyMobileOTPViewModel(application: Application) : AndroidViewModel(application) {
    var msgString: String? = null
    /**
     * Null when getAppDataBase returns null; insert would then throw at userDao!!.
     */
    val userDao = AppDb.getAppDataBase(application)?.userDao()
    var userAPIDetails: User? = null
    var haveError = MutableLiveData<Boolean>()
    var isLoading = MutableLiveData<Boolean>()
    private lateinit var userRepository: UserRepository


    /**
     * Builds a new repository each call; verifyMobileOTP does not call it, so persisting the user
     * is left to the caller.
     */
    fun insert(user: User)=viewModelScope.launch(Dispatchers.IO){
        userRepository = UserRepository(userDao!!)
        userRepository.insert(user)

    }


    fun verifyMobileOTP(mobileNumber: String?, otpCode: String) {
        isLoading.value = true
        val verifyMobileOTPRequest = VerifyMobileOTPRequest(mobileNumber, otpCode)
        RequestControllerKtx
            .create(AuthAPI::class.java)
            .verifyMobileOTP(verifyMobileOTPRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseCallbackKtx<VerifyMobileOTPResponse>() {
                override fun onPass(response: VerifyMobileOTPResponse) {
                    userAPIDetails = response.user
                    // All fields are read with safe calls, so a response with a null user passes
                    // nulls to these setters.
                    setAccessToken(response.user?.token)
                    setUserId(response.user?.id)
                    setUser(response.user)
                    setProfileComplete(response.user?.isProfileComplete)
                    // Email and mobile number are only passed on when non-empty; otherwise their
                    // setters are not called at all.
                    if (!response.user?.email.isNullOrEmpty()) {
                        setEmailId(response.user?.email)
                    }
                    if (!response.user?.mobileNo.isNullOrEmpty()) {
                        setPhoneNumber(response.user?.mobileNo)
                    }

                    isLoading.value = false
                    haveError.value = false
                }

                override fun onFail(e: ErrorApiResponse?) {
                    // Becomes null when the error or its errors field is missing, so observers may
                    // get an error with no message.
                    msgString = e?.errors?.message
                    isLoading.value = false
                    haveError.value = true
                }
            })
    }

    fun reset() {
        msgString = null
    }
}
