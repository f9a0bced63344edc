/*
 * Loads one state's details for display: with internet it fetches them through the authenticated
 * StateAPI, and offline it falls back to the rows cached in the local database. A successful
 * network result is kept in mResponse and also written to the database through updateState, which
 * is what later lets getState work offline. Both paths report their outcome through isLoading and
 * haveError. msgString is always assigned before haveError becomes true, so an observer reacting
 * to the error flag can read the message.
 */
package com.cyvenia.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cyvenia.R
import com.cyvenia.db.AppDb
import com.cyvenia.db.StatesDao
import com.cyvenia.db.StatesRepository
import com.cyvenia.model.response.StateDetailsResponse
import com.cyvenia.network.BaseCallbackKtx
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.cyvenia.network.retrofit.StateAPI
import com.cyvenia.util.isConnectedToInternet
import com.rocket.repcard.network.RequestControllerKtx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StateDetailModel(application: Application) : AndroidViewModel(application) {

    /**
     * Only assigned on a successful load; reading it before then throws
     * UninitializedPropertyAccessException, so read it only after haveError turns false.
     */
    lateinit var mResponse: StateDetailsResponse
    var msgString: String? = null
    private var statesDao: StatesDao? = null
    var haveError = MutableLiveData<Boolean>()
    var isLoading = MutableLiveData<Boolean>()
    private lateinit var stateRepository: StatesRepository
    private val context = application

    init {
        val appDb = AppDb.getAppDataBase(application)
        // statesDao stays null if getAppDataBase returns null, and updateState and getState would
        // then throw at their !!.
        statesDao = appDb?.statesDao()
    }

    /**
     * Runs on the IO dispatcher and builds a fresh repository on each call; it is called from
     * onPass so that the latest network result is cached.
     */
    fun updateState(state : StateDetailsResponse)= viewModelScope.launch(Dispatchers.IO){
        stateRepository = StatesRepository(statesDao!!)
        stateRepository.update(state)
    }

    // Loads the cached state from the local database when offline.
    fun getState(id: String?) = viewModelScope.launch(Dispatchers.IO) {
        stateRepository = StatesRepository(statesDao!!)
        // If the id has no cached rows, the result is the same internet-connection error the user
        // would get with no data at all.
        if (stateRepository.getStateDetails(id!!).isNullOrEmpty()) {
            isLoading.postValue(false)
            msgString = context.getString(R.string.internet_connection)
            haveError.postValue(true)
        }else{
            // A cached row with an empty stateImage is treated as unusable, giving the same error
            // as a missing row.
            if (stateRepository.getStateDetails(id)[0].stateImage.isNullOrEmpty()){
                isLoading.postValue(false)
                msgString = context.getString(R.string.internet_connection)
                haveError.postValue(true)
            }else{
            val state = stateRepository.getStateDetails(id)[0]
            mResponse = StateDetailsResponse(
                state.id,
                state.stateName, state.stateImage,
                state.shortDescription, state.countryName,
                state.fullDescription, state.cities,
                state.countryId)
                // postValue is used because this coroutine runs on an IO thread, not the main
                // thread.
                isLoading.postValue(false)
                haveError.postValue(false)
            }
        }
    }



    fun getStateDetails(id: String?) {
        val application = getApplication<Application>()
        val isConnected = isConnectedToInternet(application)
        // Connectivity alone decides the source: offline goes straight to the cache, with no
        // network attempt.
        if (!isConnected) {
            getState(id)
        }else {
            // Direct .value assignment here and in the callbacks needs the main thread; the
            // callbacks get it through observeOn(mainThread).
            isLoading.value = true
            RequestControllerKtx
                .createWithAuth(StateAPI::class.java)
                .stateDetail(id!!, 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseCallbackKtx<StateDetailsResponse>() {
                    override fun onPass(response: StateDetailsResponse) {
                        mResponse = response
                        updateState(response)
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

    /**
     * Clears the last error message so a stale one isn't shown again.
     */
    fun reset() {
        msgString = null
    }
}
