/*
 * Supplies a site map screen with a site's POI details, its purchase flag and its audio download
 * flag, publishing each through LiveData for observers. getPOIDetails is the entry point: online
 * it fetches from the POI API with RxJava and caches the result in the database, and offline it
 * reads that cache instead. The database helpers run on the IO dispatcher and post their values.
 * msgString and mResposne are set before haveError changes, so observers should read them when
 * haveError fires.
 */
package com.cyvenia.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cyvenia.R
import com.cyvenia.db.AppDb
import com.cyvenia.db.SitesDao
import com.cyvenia.db.SitesRepository
import com.cyvenia.model.request.SitePOIDetailsRequest
import com.cyvenia.model.response.SitePOTDetailsResponse
import com.cyvenia.network.BaseCallbackKtx
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.cyvenia.network.retrofit.POIAPI
import com.cyvenia.util.isConnectedToInternet
import com.rocket.repcard.network.RequestControllerKtx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SiteMapViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Nullable because the database instance may be null; every helper dereferences it with !!, so
     * they throw if no database was obtained.
     */
    private var sitesDao: SitesDao?
    private lateinit var siteRepository: SitesRepository
    lateinit var mResposne: SitePOTDetailsResponse
    private lateinit var sitePOIRequest: SitePOIDetailsRequest

    val isPurchased = MutableLiveData<Boolean>()
    var isAudioDownloaded = MutableLiveData<Boolean>()
    var haveError = MutableLiveData<Boolean>()
    var isLoading = MutableLiveData<Boolean>()
    var msgString: String? = null

    private val context = application

    init {
        val db = AppDb.getAppDataBase(application)
        sitesDao = db?.sitesDao()
    }

    fun updateSite(site: SitePOTDetailsResponse) = viewModelScope.launch(Dispatchers.IO) {
        // Each helper builds a fresh repository and reassigns this shared field.
        siteRepository = SitesRepository(sitesDao!!)
        siteRepository.updatePoiDetails(site)
    }

    fun updateAudioDownloadStatus(siteId: String, isDownloaded: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        siteRepository = SitesRepository(sitesDao!!)
        siteRepository.updateAudioDownloadCheck(siteId, isDownloaded)
        // Posted only after the database write returns, so observers see the stored state.
        isAudioDownloaded.postValue(isDownloaded)
    }

    fun getAudioDownloadStatus(siteId: String) = viewModelScope.launch(Dispatchers.IO) {
        siteRepository = SitesRepository(sitesDao!!)
        isAudioDownloaded.postValue(siteRepository.getAudioDownloadStatus(siteId))
    }

    fun getSitePurcahsedStatus(siteId: String) = viewModelScope.launch(Dispatchers.IO) {
        siteRepository = SitesRepository(sitesDao!!)
        isPurchased.postValue(siteRepository.getSitePurchasedCheck(siteId))
    }

    // Offline path: loads the site's POIs from the local database
    private fun getSitePoiDetails(siteId: String) = viewModelScope.launch(Dispatchers.IO) {
        siteRepository = SitesRepository(sitesDao!!)
        // A missing cache row and a cached site whose first POI lacks an id are both treated as
        // having no offline data and report the internet-connection message.
        if (siteRepository.getSiteDetails(siteId).isNullOrEmpty()) {
            isLoading.postValue(false)
            msgString = context.getString(R.string.internet_connection)
            haveError.postValue(true)
        } else if (siteRepository.getSiteDetails(siteId)[0].pois.firstOrNull()?.poiId.isNullOrEmpty()) {
            isLoading.postValue(false)
            msgString = context.getString(R.string.internet_connection)
            haveError.postValue(true)
        } else {
            val data = siteRepository.getSiteDetails(siteId)[0]
            isAudioDownloaded.postValue(data.audiosDownloaded)
            val poiData = data.pois
            // Assigned before haveError is set to false, so an observer reacting to false finds
            // the data ready.
            mResposne = SitePOTDetailsResponse(poiData)
            isLoading.postValue(false)
            haveError.postValue(false)
        }

    }

    fun getPOIDetails(id: String) {
        // Uses setValue rather than postValue, so this method must be called on the main thread.
        isLoading.value = true
        if (isConnectedToInternet(getApplication())) {
            // Reads the cached audio flag while the network request runs.
            getAudioDownloadStatus(id)
            sitePOIRequest = SitePOIDetailsRequest(id,"Android")
            val apiInstance = RequestControllerKtx.createWithAuth(POIAPI::class.java)
            apiInstance.sitePOIDetails(sitePOIRequest)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseCallbackKtx<SitePOTDetailsResponse>() {
                        override fun onPass(response: SitePOTDetailsResponse) {
                            mResposne = response
                            // Caches the response so the offline path can load it later.
                            updateSite(response)
                            isLoading.value = false
                            haveError.value = false
                        }

                        override fun onFail(error: ErrorApiResponse?) {
                            // Stays null when the error body or its errors field is missing.
                            msgString = error?.errors?.message
                            isLoading.value = false
                            haveError.value = true
                        }
                    })
        } else {
            getSitePoiDetails(id)
        }
    }
}
