/*
 * Loads one city's details from the API when the device is online and from the local database
 * through CitiesRepository when it is offline. A successful network result is kept in mResponse
 * and also written back to the database by updateCity, which lets a later offline call find it.
 * Results are reported through the isLoading and haveError LiveData flags, and msgString holds the
 * error text. Observers should read mResponse only after haveError turns false.
 */
package com.cyvenia.viewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cyvenia.R
import com.cyvenia.db.AppDb
import com.cyvenia.db.CitiesDao
import com.cyvenia.db.CitiesRepository
import com.cyvenia.model.response.CityDetailsResponse
import com.cyvenia.network.BaseCallbackKtx
import com.cyvenia.network.retrofit.CityAPI
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.cyvenia.util.isConnectedToInternet
import com.rocket.repcard.network.RequestControllerKtx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CityDetailModel(application: Application) : AndroidViewModel(application) {
    /**
     * This is a plain field, not LiveData. Each path sets it before posting haveError as true, so
     * an observer that reacts to the error can read it.
     */
    var msgString: String? = null
    var haveError = MutableLiveData<Boolean>()
    var isLoading = MutableLiveData<Boolean>()
    private var citiesDao: CitiesDao? = null
    private val context=application
    /**
     * citiesDao stays null if no database is returned, and updateCity and getCity both require it
     * to be non-null.
     */
    init {
        val db: AppDb? = AppDb.getAppDataBase(application)
        citiesDao = db?.citiesDao()
    }
    /**
     * Only onPass and the success path of getCity assign this. Reading it before either has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mResponse:CityDetailsResponse
    private lateinit var cityRepository: CitiesRepository

    /**
     * The repository is rebuilt on each call, and the write runs on the IO dispatcher, off the
     * main thread. If citiesDao is null, the !! throws inside the coroutine.
     */
    fun updateCity(city: CityDetailsResponse): Job = viewModelScope.launch(Dispatchers.IO) {
        cityRepository = CitiesRepository(citiesDao!!)
        cityRepository.update(city)
    }

    // Loads the city from the local database when offline
    fun getCity(id: String?) = viewModelScope.launch(Dispatchers.IO) {
        cityRepository = CitiesRepository(citiesDao!!)
        // A null or empty result means nothing is stored for this id. The error flags are then
        // posted with the connection message and no city. A null id throws at the !!.
        if (cityRepository.getCityDetails(id!!).isNullOrEmpty()) {
            // The coroutine runs on an IO thread, so the flags are set with postValue rather than
            // value.
            isLoading.postValue(false)
            msgString=context.getString(R.string.internet_connection)
            haveError.postValue(true)
            return@launch
        }
        var list=cityRepository.getCityDetails(id)
        var image=list[0].cityImage
        // A stored row with a null or empty image is treated the same as a missing row.
        if (image==null||image.isEmpty())
        {
            isLoading.postValue(false)
            msgString=context.getString(R.string.internet_connection)
            haveError.postValue(true)
            return@launch
        }
         list=cityRepository.getCityDetails(id)
        // Only the first matching row is used.
        // mResponse is assigned before the flags are posted, so observers see the loaded city.
        mResponse=CityDetailsResponse(cityName = list[0].cityName,sites = list[0].sites,id=list[0].id,cityImage = list[0].cityImage,fullDescription = list[0].fullDescription,shortDescription = list[0].shortDescription,stateName = list[0].stateName)
        isLoading.postValue(false)
        haveError.postValue(false)
    }
    fun getCityDetails(id: String?) {
        // Connectivity picks the source. On the online branch, isLoading is set with value, so
        // that branch must be called from the main thread.
        if (!isConnectedToInternet(getApplication())) {
            getCity(id)
        } else {
            isLoading.value=true
            val cityApi = RequestControllerKtx.createWithAuth(CityAPI::class.java)
            val observable = cityApi.cityDetail(id!!)
            // The request runs on a new thread, and both callbacks are delivered on the main
            // thread, which is why they assign value directly.
            observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseCallbackKtx<CityDetailsResponse>() {
                override fun onPass(response: CityDetailsResponse) {
                    mResponse = response
                    // The database write is launched and not awaited, so the flags change before
                    // it finishes.
                    updateCity(mResponse)
                    isLoading.value= false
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
     * Only the message is cleared. haveError and isLoading keep their last values.
     */
    fun reset() {
        msgString = null
    }
}
