/*
 * Runs three sign-in flows: email and password, a Facebook token and a Google token. Each flow
 * builds a request, sends it through an AuthAPI made by RequestControllerKtx, and receives the
 * result on the main thread through a BaseCallbackKtx. On success, the flow keeps the returned
 * user in userAPIDetails and hands its token, id, user, profile flag, and any non-empty email and
 * phone to the util setters. On failure, it keeps the server message in msgString. isLoading is
 * true while a call is in flight, and haveError tells observers how the call ended; insert
 * separately saves a User to the local database.
 */
package com.cyvenia.viewModel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cyvenia.db.AppDb
import com.cyvenia.db.UserDao
import com.cyvenia.db.UserRepository
import com.cyvenia.model.dataObjectModels.User
import com.cyvenia.model.request.EmailSignInUpRequest
import com.cyvenia.model.request.FacebookSignInUpRequest
import com.cyvenia.model.request.GoogleSignInUpRequest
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

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    private lateinit var userRepository: UserRepository
    /**
     * Null when AppDb.getAppDataBase returns null; insert dereferences it with !!, so it needs a
     * non-null DAO.
     */
    val userDao: UserDao?
    var haveError = MutableLiveData<Boolean>()
    var isLoading = MutableLiveData<Boolean>()
    /**
     * Holds the last user returned by any of the three flows; it is null until one succeeds.
     */
    var userAPIDetails: User? = null
    /**
     * Set only on failure and cleared by reset, so observers should read it after haveError turns
     * true.
     */
    var msgString: String? = null

    init {
        val appDataBase: AppDb? =
            AppDb.getAppDataBase(application)
        userDao = appDataBase?.userDao()
    }

    /**
     * Runs on the IO dispatcher inside viewModelScope, so the database write stays off the main
     * thread and is cancelled when the view model is cleared. Each call builds a new repository
     * around the shared DAO.
     */
    fun insert(user: User): Job = viewModelScope.launch(Dispatchers.IO) {
        userRepository = UserRepository(userDao!!)
        userRepository.insert(user)
    }

    /**
     * Must be called on the main thread, because LiveData.value is assigned directly before the
     * request is sent.
     */
    fun login(email: String, password: String, context: Context) {
        isLoading.value = true
        val retrofit: AuthAPI =
            RequestControllerKtx.create(AuthAPI::class.java)
        val request = EmailSignInUpRequest(email, password)
        val observable: Observable<EmailSignInUpResponse> =
            retrofit.emailSignInUp(request)
        // Subscribes on a fresh thread for this call and observes on the main thread, so the
        // callbacks below can assign LiveData values directly.
        observable.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseCallbackKtx<EmailSignInUpResponse>() {
                override fun onPass(response: EmailSignInUpResponse) {
                    userAPIDetails = response.user
                    setAccessToken(response.user?.token)
                    setUserId(response.user?.id)
                    setUser(response.user)
                    setProfileComplete(response.user?.isProfileComplete)
                    // Email and phone are passed on only when present and non-empty; a response
                    // with an empty email never reaches setEmailId.
                    if (!response.user?.email.isNullOrEmpty()) {
                        setEmailId(response.user?.email)
                    }
                    if (!response.user?.mobileNo.isNullOrEmpty()) {
                        setPhoneNumber(response.user?.mobileNo)
                    }
                    // isLoading drops before haveError is set, so an observer reacting to
                    // haveError already sees loading finished.
                    isLoading.value = false
                    haveError.value = false
                }
                override fun onFail(e: ErrorApiResponse?) {
                    // msgString is assigned before the LiveData updates so that observers of
                    // haveError find the message ready. If the error or its message is absent, it
                    // is null.
                    msgString = e?.errors?.message
                    isLoading.value = false
                    haveError.value = true
                }
            })
    }

    /**
     * Clears only the message; haveError and isLoading keep their last values.
     */
    fun reset() {
        msgString = null
    }

    fun fbSignUp(fbToken: String) {
        isLoading.value = true
        val retrofit = RequestControllerKtx.create(AuthAPI::class.java)
        val request = FacebookSignInUpRequest(
            fbAccessToken = fbToken
        )
        val observable = retrofit.facebookSignInUp(request)
        // Uses the shared IO scheduler, unlike login, which subscribes on a new thread; results
        // still arrive on the main thread.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseCallbackKtx<FacebookSignInUpResponse>() {
                override fun onPass(response: FacebookSignInUpResponse) {
                   userAPIDetails=response.user
                    setAccessToken(response.user?.token)
                    setUserId(response.user?.id)
                    setUser(response.user)
                    setProfileComplete(response.user?.isProfileComplete)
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
                    msgString = e?.errors?.message
                    isLoading.value = false
                    haveError.value = true
                }
            })
    }

    fun googleSignUp(token: String) {
        isLoading.value = true
        val retrofit = RequestControllerKtx.create(AuthAPI::class.java)
        val request = GoogleSignInUpRequest(
            googleAccessToken = token
        )
        val observable = retrofit.googleSignInUp(request)
        // Delivers its result through the same FacebookSignInUpResponse callback shape, so success
        // and failure update the same fields as the Facebook flow.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseCallbackKtx<FacebookSignInUpResponse>() {
                override fun onPass(response: FacebookSignInUpResponse) {
                    userAPIDetails=response.user
                    setAccessToken(response.user?.token)
                    setUserId(response.user?.id)
                    setUser(response.user)
                    setProfileComplete(response.user?.isProfileComplete)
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
                    msgString = e?.errors?.message
                    isLoading.value = false
                    haveError.value = true
                }
            })
    }
}
