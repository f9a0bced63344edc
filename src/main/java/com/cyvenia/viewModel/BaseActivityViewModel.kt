/*
 * Backs a base activity with three operations: looking up the site near a coordinate, fetching
 * build information, and clearing the local database before logout. The two network calls share
 * isLoading, haveError and msgString. Each call sets buildInformationexecuted before it starts, so
 * observers can use it to tell which request a flag change belongs to. Successful results go into
 * lateinit fields, which throw if read before the matching success. clearDatabase runs on the IO
 * dispatcher and signals completion through logoutExecuted.
 */
package com.cyvenia.viewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyvenia.db.AppDb
import com.cyvenia.model.request.SitePOIDetailsRequest
import com.cyvenia.model.response.GetBuildInformationResponse
import com.cyvenia.model.response.ProximityResponse
import com.cyvenia.network.BaseCallbackKtx
import com.cyvenia.network.retrofit.AuthAPI
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.cyvenia.network.retrofit.SiteAPI
import com.rocket.repcard.network.RequestControllerKtx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class BaseActivityViewModel : ViewModel() {
    public var haveError: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    public var isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    var msgString: String? = null
    private var sitePOIRequest: SitePOIDetailsRequest? = null
    /**
     * Set only in getProximity's success callback; read it only after haveError turns false
     * following that call.
     */
    public lateinit var mResposne: ProximityResponse
    public lateinit var mBuildInfoResposne: GetBuildInformationResponse
    /**
     * false while the latest request is getProximity and true while it is getBuildInformation. If
     * both run at once, this shows whichever started last.
     */
    public var buildInformationexecuted =  false
    public var logoutExecuted = MutableLiveData<Boolean>()
    fun getProximity(latitude:Double,longitude:Double){
        isLoading.value = true
        buildInformationexecuted = false

        RequestControllerKtx.createWithAuth<SiteAPI>(SiteAPI::class.java)
            .findProximateSite(latitude,longitude)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseCallbackKtx<ProximityResponse>() {
                override fun onPass(res: ProximityResponse) {
                    mResposne = res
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

    fun getBuildInformation(){
        isLoading.value = true
        buildInformationexecuted =  true
        RequestControllerKtx.createWithAuth<AuthAPI>(AuthAPI::class.java)
            .getBuildInformation()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseCallbackKtx<GetBuildInformationResponse>() {
                override fun onPass(res: GetBuildInformationResponse) {
                    mBuildInfoResposne = res
                    isLoading.value = false
                    haveError.value = false
                }

                override fun onFail(apiError: ErrorApiResponse?) {
                    // A failure leaves mBuildInfoResposne unset, so reading it afterwards throws.
                    msgString = apiError?.errors?.message
                    isLoading.value = false
                    haveError.value = true
                }

            })
    }

    /**
     * Returns the Job so the caller can wait for it or cancel it. Because it runs off the main
     * thread, completion is sent with postValue rather than by assigning value.
     */
    fun clearDatabase(context: Context): Job = viewModelScope.launch(Dispatchers.IO) {
        val db = AppDb.getAppDataBase(context)
        // A null database throws here inside the coroutine, and logoutExecuted is then never
        // posted.
        db!!.clearAllTables()
        logoutExecuted.postValue(true)

    }

}
