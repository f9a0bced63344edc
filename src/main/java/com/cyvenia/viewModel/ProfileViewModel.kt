/*
 * Loads and saves the user's profile through the profile API, and falls back to the user stored in
 * the local database when there is no connection. When online, getUserProfile and saveUserProfile
 * each set isLoading, run the request on a new thread and handle the result on the main thread. On
 * success, both store the returned user through the util setters and in userDetails. On failure,
 * both copy the error text into msgString. Screens observe isLoading and haveError, then read
 * userDetails and msgString, which are plain fields.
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
import com.cyvenia.model.request.SaveProfileDetailsRequest
import com.cyvenia.model.response.GetProfileResponse
import com.cyvenia.model.response.SaveProfileDetailsResponse
import com.cyvenia.network.BaseCallbackKtx
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.cyvenia.network.retrofit.ProfileAPI
import com.cyvenia.util.isConnectedToInternet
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

class ProfileViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set by a successful save and by either failure, and cleared only by reset, so it can hold
     * text from an earlier request.
     */
    var msgString: String? = null;
    var isLoading = MutableLiveData<Boolean>();
    /**
     * True once saveUserProfile starts and false once getUserProfile starts, so an observer can
     * tell which request the latest haveError belongs to.
     */
    var saveUserProfileExecuted = false
    /**
     * Every path assigns this before it sets haveError, so it is already current when a haveError
     * observer reads it.
     */
    var userDetails: User? = null
    var haveError = MutableLiveData<Boolean>()
    private lateinit var userRepository: UserRepository;
    val userDao: UserDao?;

    // initialize class variables
    init {
        // Stays null if getAppDataBase returns null, and getUser then fails on its non-null
        // assertion.
        userDao = AppDb.getAppDataBase(application)?.userDao()
    }
    /**
     * Runs on the IO dispatcher and posts haveError false once userDetails is read. Takes the
     * first stored user, or null if none is stored.
     */
    fun getUser() = viewModelScope.launch(Dispatchers.IO) {
        // A new repository is built around the same dao on each call.
        userRepository = UserRepository(
            userDao!!
        );

        userDetails =  userRepository.listallUsers.firstOrNull()
        // postValue hands the change to the main thread from this IO coroutine, after userDetails
        // has been assigned.
        haveError.postValue(false)
    }

    fun getUserProfile() {
        // Offline, the cached user is used; getUser reports it once read.
        if(!isConnectedToInternet(getApplication())){
                saveUserProfileExecuted =false;
                getUser();
                // Cleared at once rather than after the read, because getUser returns as soon as
                // its coroutine is launched.
                isLoading.value = false
        }else{
            isLoading.value = true;
            saveUserProfileExecuted =false;
            // The authenticated client is created for each request.
            RequestControllerKtx.createWithAuth(
               ProfileAPI::class.java
            )
                .profile()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    BaseCallbackKtx<GetProfileResponse>() {
                    override fun onPass(response: GetProfileResponse) {
                        // Email and phone are stored only when they are non-empty, so an empty
                        // value from the server keeps whatever was stored before.
                        if (!response.user?.email.isNullOrEmpty()) {
                            setEmailId(response.user?.email)
                        }
                        if (!response.user?.mobileNo.isNullOrEmpty()) {
                            setPhoneNumber(response.user?.mobileNo)
                        }
                        // The id, the user and the profile-complete flag are stored as they are,
                        // even when the response has no user.
                        setUserId( response.user?.id)
                        setUser(response.user)
                        setProfileComplete(response.user?.isProfileComplete)
                        userDetails = response.user
                        isLoading.value = false
                        haveError.value = false
                    }

                    override fun onFail(e: ErrorApiResponse?) {
                        // This stays null when the error or its errors part is absent.
                        msgString = e?.errors?.message;
                        isLoading.value = false
                        haveError.value = true
                    }
                })
        }

    }

    fun reset() {
        msgString = null;
    }

    fun saveUserProfile(
        userId: String,
        fullName: String,
        yearOfBirth: String,
        gender: String,
        profileImage: String,
        email:String,
        mobileNo: String,
    ) {
        isLoading.value = true;
        saveUserProfileExecuted =true;
        // The arguments follow the parameter order, from userId to mobileNo.
        val body = SaveProfileDetailsRequest(userId,fullName,yearOfBirth,gender,profileImage,email,mobileNo)
        RequestControllerKtx.createWithAuth(
           ProfileAPI::class.java
        )
            .addProfileDetails(body)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseCallbackKtx<SaveProfileDetailsResponse>() {
                override fun onPass(response: SaveProfileDetailsResponse) {
                    if (!response.user?.email.isNullOrEmpty()) {
                        setEmailId(response.user?.email)
                    }
                    if (!response.user?.mobileNo.isNullOrEmpty()) {
                        setPhoneNumber(response.user?.mobileNo)
                    }
                    // This does the same storing as the fetch path, but here the server message is
                    // also kept for display.
                    setUserId( response.user?.id)
                    setUser(response.user)
                    userDetails = response.user;
                    setProfileComplete(response.user?.isProfileComplete)
                    msgString = response.message;
                    isLoading.value = false
                    haveError.value = false
                }

                override fun onFail(e: ErrorApiResponse?) {
                    msgString = e?.errors?.message;
                    isLoading.value = false
                    haveError.value = true
                }
            })
    }
}
