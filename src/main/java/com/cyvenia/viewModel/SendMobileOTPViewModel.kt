/*
 * Requests a phone-number verification code and runs Facebook and Google sign-in for one screen,
 * and can insert a User into the local database. Each network call sets isLoading to true, runs an
 * AuthAPI request off the main thread and handles the result on the main thread. In every callback
 * branch msgString is written before haveError, so an observer reacting to haveError already sees
 * the message. fbSignUpExecuted lets observers tell a finished social sign-in (true) from a
 * finished code request (false). On social sign-in success the returned user is kept in
 * userAPIDetails and handed to the session setters.
 */
package com.cyvenia.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cyvenia.db.AppDb
import com.cyvenia.db.UserDao
import com.cyvenia.db.UserRepository
import com.cyvenia.model.dataObjectModels.User
import com.cyvenia.model.request.FacebookSignInUpRequest
import com.cyvenia.model.request.GoogleSignInUpRequest
import com.cyvenia.model.request.SendMobileOTPRequest
import com.cyvenia.model.response.FacebookSignInUpResponse
import com.cyvenia.model.response.SendMobileOTPResponse
import com.cyvenia.network.BaseCallbackKtx
import com.cyvenia.network.retrofit.AuthAPI
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.cyvenia.util.setAccessToken
import com.cyvenia.util.setEmailId
import com.cyvenia.util.setPhoneNumber
import com.cyvenia.util.setProfileComplete
import com.cyvenia.util.setUser
import com.cyvenia.util.setUserId
import com.cyvenia.util.setUserMobileNumber
import com.rocket.repcard.network.RequestControllerKtx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SendMobileOTPViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Null when AppDb.getAppDataBase returns null; insert requires it to be non-null.
     */
    val userDao: UserDao?
    private lateinit var userRepository: UserRepository
    /**
     * Set true when a request starts and false in every callback branch.
     */
    var isLoading =
        MutableLiveData<Boolean>()
    /**
     * True on failure or on an unexpected response message, false on success; each branch sets it
     * last.
     */
    var haveError =
        MutableLiveData<Boolean>()
    /**
     * A plain field, not LiveData, so changing it alone notifies no one; reset clears it.
     */
    var msgString: String? = null
    var fbSignUpExecuted = false
    /**
     * User from the last successful Facebook or Google sign-in; a failure or a code request leaves
     * it unchanged.
     */
    var userAPIDetails: User? = null

    init {
        val appDb = AppDb.getAppDataBase(application)
        userDao = appDb?.userDao()
    }

    /**
     * Runs on the IO dispatcher in viewModelScope, so a pending insert is cancelled with the
     * ViewModel; each call wraps the shared userDao in a new UserRepository.
     */
    fun insert(user: User) = viewModelScope.launch(Dispatchers.IO) {
        userRepository = UserRepository(userDao!!)
        userRepository.insert(user)
    }

    fun sendMobileOTP(mobileNumber: String) {
        isLoading.value = true
        // Marks this as the code-request flow before the callback can fire.
        fbSignUpExecuted = false
        val sendMobileOTPRequest = SendMobileOTPRequest(mobileNumber)
        // Results are observed on the main thread because assigning LiveData.value from another
        // thread throws.
        RequestControllerKtx
            .create(AuthAPI::class.java)
            .sendMobileOTP(sendMobileOTPRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseCallbackKtx<SendMobileOTPResponse>() {

                override fun onPass(result: SendMobileOTPResponse) {
                    if (result.message != null) {
                        // Success needs this exact text. For example, "Invalid number" ends with
                        // that text in msgString and haveError true, while a null message gives
                        // "Error".
                        if (!result.message?.equals("Verification code sent.")!!) {
                            msgString = result.message
                            isLoading.value = false
                            haveError.value = true
                        } else {
                            // The number is saved only when the exact success text comes back.
                            setUserMobileNumber(mobileNumber)
                            msgString = result.message
                            isLoading.value = false
                            haveError.value = false
                        }
                    } else {
                        msgString = "Error"
                        isLoading.value = false
                        haveError.value = true
                    }

                }

                override fun onFail(error: ErrorApiResponse?) {
                    // Null when the error or its nested fields are null, so observers may get no
                    // message.
                    msgString = error?.errors?.message
                    isLoading.value = false
                    haveError.value = true
                }
            })
    }

    /**
     * Clears only the message; isLoading and haveError keep their last values.
     */
    fun reset() {
        msgString = null
    }

    fun fbSignUp(fbToken: String) {
        isLoading.value = true
        fbSignUpExecuted = true
        val fbSignInUpRequest = FacebookSignInUpRequest(fbToken)
        RequestControllerKtx
            .create(AuthAPI::class.java)
            .facebookSignInUp(fbSignInUpRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseCallbackKtx<FacebookSignInUpResponse>() {

                override fun onPass(result: FacebookSignInUpResponse) {
                    userAPIDetails = result.user
                    // Safe calls mean a response without a user still reports success and passes
                    // nulls to each setter.
                    setAccessToken(result.user?.token)
                    setUserId(result.user?.id)
                    setUser(result.user)
                    setProfileComplete(result.user?.isProfileComplete)
                    isLoading.value = false
                    haveError.value = false
                }

                override fun onFail(error: ErrorApiResponse?) {
                    msgString = error?.errors?.message
                    isLoading.value = false
                    haveError.value = true
                }

            })


    }

    fun googleSignUp(token: String) {
        isLoading.value = true
        // Uses the same flag as fbSignUp, so observers cannot tell Google from Facebook by it.
        fbSignUpExecuted = true
        val googleSingInReq = GoogleSignInUpRequest(token)
        RequestControllerKtx.create(AuthAPI::class.java)
            .googleSignInUp(googleSingInReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseCallbackKtx<FacebookSignInUpResponse>() {

                override fun onPass(result: FacebookSignInUpResponse) {
                    userAPIDetails = result.user
                    setAccessToken(result.user?.token)
                    setUserId(result.user?.id)
                    setUser(result.user)
                    setProfileComplete(result.user?.isProfileComplete)
                    // Email and phone are stored only when present and non-empty; fbSignUp here
                    // stores neither.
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
                    msgString = error?.errors?.message
                    isLoading.value = false
                    haveError.value = true
                }

            })
    }

}
