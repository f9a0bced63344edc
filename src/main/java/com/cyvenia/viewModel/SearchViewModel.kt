/*
 * Searches for sites near a latitude and longitude that match a text query, and publishes the
 * results as LiveData. getSearchSitesList sets isLoading, runs the call on the IO scheduler and
 * handles the response on the main thread. On success, it replaces sitesList. On failure, it keeps
 * the error text in msgString and sets haveError. The slider image, city and state lists are
 * declared but never filled here.
 */
package com.cyvenia.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyvenia.model.dataObjectModels.City
import com.cyvenia.model.dataObjectModels.Sites
import com.cyvenia.model.dataObjectModels.SliderImages
import com.cyvenia.model.dataObjectModels.States
import com.cyvenia.model.response.NearbySitesListResponse
import com.cyvenia.network.BaseCallbackKtx
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.cyvenia.network.retrofit.SiteAPI
import com.rocket.repcard.network.RequestControllerKtx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class SearchViewModel : ViewModel() {

    /**
     * This holds a fixed string that is exposed read-only through text.
     */
    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }
    var haveError = MutableLiveData<Boolean>()
    var isLoading = MutableLiveData<Boolean>()
    var imagesListSlider = MutableLiveData<ArrayList<SliderImages>>()
    var sitesList = MutableLiveData<ArrayList<Sites>>()
    var citiesList = MutableLiveData<ArrayList<City>>()
    var statesList = MutableLiveData<ArrayList<States>>()
    var msgString: String? = null;
    val text: LiveData<String> = _text
    fun getSearchSitesList(lat: Double, lng: Double, text: String) {
        isLoading.value = true
        RequestControllerKtx.createWithAuth(
          SiteAPI::class.java
        )
            .searchSites(lat = lat, longitude = lng, text = text)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseCallbackKtx<NearbySitesListResponse>() {
                override fun onPass(response: NearbySitesListResponse) {
                    isLoading.value = false
                    // setValue notifies observers at once, so a haveError observer runs before the
                    // new sitesList is assigned.
                    haveError.value = false
                    sitesList.value = response.sites;
                }

                override fun onFail(e: ErrorApiResponse?) {
                    // This stays null when the error or its errors part is absent, and the list
                    // keeps its previous value.
                    msgString = e?.errors?.message;
                    isLoading.value = false
                    haveError.value = true
                }
            })
    }
}
