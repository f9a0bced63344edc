/*
 * Loads one site's details and its purchase state, and lets the user verify a purchase, reporting
 * each outcome through LiveData flags for loading, error, purchase status and purchase token. When
 * online, details come from the network through RxJava with results delivered on the main thread,
 * so those callbacks set LiveData values directly. When offline, getSite reads the locally stored
 * copy through SitesRepository on the IO dispatcher and uses postValue. A successful network load
 * is written back with updateSite, which is what getSite later reads. msgString carries the text
 * for the latest error until reset clears it.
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
import com.cyvenia.model.request.ValidateReceiptRequest
import com.cyvenia.model.response.SiteDetailsResponse
import com.cyvenia.model.response.VerifyPurcahseResponse
import com.cyvenia.network.BaseCallbackKtx
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.cyvenia.network.retrofit.SiteAPI
import com.cyvenia.network.retrofit.SiteTourAPI
import com.cyvenia.util.isConnectedToInternet
import com.rocket.repcard.network.RequestControllerKtx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SiteDetailModel(application: Application) : AndroidViewModel(application) {
    private lateinit var siteRepository: SitesRepository

    var mResponse: SiteDetailsResponse? = null
    val siteToken = MutableLiveData<String>()
    val isPurchased = MutableLiveData<Boolean>()
    var haveError = MutableLiveData<Boolean>()
    var isLoading = MutableLiveData<Boolean>()
    var msgString: String? = null
    /**
     * Kept so coroutines can read string resources.
     */
    private val context: Application
    /**
     * Set to false by each getSiteDetails call and to true when purchaseSite starts.
     */
    var purchaseExecuted = false
    /**
     * Stays null if the database lookup in init returns null; every database method asserts it
     * with !!, so they need a database to have been obtained.
     */
    private var sitesDao: SitesDao? = null
    fun updateSite(site: SiteDetailsResponse) =
        viewModelScope.launch(
            Dispatchers.IO
        ) {
            // Each database method builds a fresh repository around the same DAO before using it.
            siteRepository = SitesRepository(sitesDao!!)
            siteRepository.updateDetails(site)
        }

    fun updatePurchaseStatus(siteId: String, purchased: Boolean) =
        viewModelScope.launch(
            Dispatchers.IO
        ) {
            siteRepository = SitesRepository(sitesDao!!)
            siteRepository.updateSitePurchasedCheck(siteId, purchased)
            // postValue is required here because the coroutine runs on an IO thread; observers get
            // the new flag after the stored row is updated.
            isPurchased.postValue(purchased)
        }

    fun updatePurchaseToken(siteId: String, token: String) =
        viewModelScope.launch(
            Dispatchers.IO
        ) {
            siteRepository = SitesRepository(sitesDao!!)
            siteRepository.updatePurcahseToken(siteId, token)
            siteToken.postValue(token)
        }

    fun getSitePurcahsedStatus(siteId: String) =
        viewModelScope.launch(
            Dispatchers.IO
        ) {
            siteRepository = SitesRepository(sitesDao!!)
            isPurchased.postValue(siteRepository.getSitePurchasedCheck(siteId))
        }

    fun getSitePurcahseToken(siteId: String) =
        viewModelScope.launch(
            Dispatchers.IO
        ) {
            siteRepository = SitesRepository(sitesDao!!)
            siteRepository.getPurchaseToken(siteId)
            siteToken.postValue(siteRepository.getPurchaseToken(siteId))
        }

    /**
     * Serves the offline path. It treats a missing or empty stored list, or a first entry whose
     * details id is null or empty, as an error shown with the no-connection message. For example,
     * one stored entry with details id "" ends with isLoading false and haveError true.
     */
    fun getSite(id: String?): Job {
        return viewModelScope.launch(
            Dispatchers.IO
        ) {
            siteRepository = SitesRepository(sitesDao!!)
            val response =
                siteRepository.getSiteDetails(id!!)
            // msgString is assigned before haveError is posted, so an observer reacting to the
            // error already sees the text.
            if (response == null || response.isEmpty()) {
                isLoading.postValue(false)
                msgString = context.getString(R.string.internet_connection)
                haveError.postValue(true)
                return@launch
            }
            // Only the first stored entry for the id is used.
            val detailId =
                siteRepository.getSiteDetails(id)[0].details.id
            if (detailId == null || detailId.isEmpty()) {
                isLoading.postValue(false)
                msgString = context.getString(R.string.internet_connection)
                haveError.postValue(true)
                return@launch
            }
            val siteDetailsList =
                siteRepository.getSiteDetails(id)[0]


            // Purchase flag and token come from the stored row's own fields, not from the details
            // object.
            mResponse = SiteDetailsResponse(siteDetailsList.details)
            isPurchased.postValue(siteDetailsList.sitePurchased)
            siteToken.postValue(siteDetailsList.purchaseToken)
            isLoading.postValue(false)
            haveError.postValue(false)
        }
    }

    fun getSiteDetails(id: String?) {
        // setValue must be called on the main thread, so this method must be called from it.
        isLoading.value=true
        purchaseExecuted = false
        // Offline: fall back to the locally stored site
        if (!isConnectedToInternet(getApplication())) {
            getSite(id)
        } else {
            // id is asserted non-null here; the offline branch also asserts it inside getSite.
            RequestControllerKtx.createWithAuth(SiteTourAPI::class.java).getSiteTourDetails(id!!)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseCallbackKtx<SiteDetailsResponse>(){
                    override fun onPass(response: SiteDetailsResponse) {
                        mResponse=response
                        // An unpurchased site without a product identifier is free
                        if (!mResponse!!.details.inAppPurchase.isPurchased) {
                            if (mResponse!!.details.inAppPurchase.productIdentifier
                                    .isNullOrEmpty()
                            ) {
                                mResponse!!.details.freeSite = true
                            }
                        }
                        // Saving the response, including any freeSite change, lets a later offline
                        // getSite load it.
                        updateSite(mResponse!!)
                        isLoading.value=false
                        haveError.value=false

                    }

                    override fun onFail(e: ErrorApiResponse?) {
                        // msgString can end up null when the error carries no message.
                        msgString=e?.errors?.message
                        isLoading.value=false
                        haveError.value=true
                    }

                })
        }
    }

    fun reset() {
        msgString = null
    }

    /**
     * Sends the store's purchase token and product identifier to the server for verification.
     */
    fun purchaseSite(purchaseToken: String, siteId: String, productIdentifier: String) {
        isLoading.value = true
        purchaseExecuted = true
        val request = ValidateReceiptRequest(purchaseToken, productIdentifier)
        RequestControllerKtx.createWithAuth(SiteAPI::class.java).verifyPurchaseSite(request)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:BaseCallbackKtx<VerifyPurcahseResponse>(){
                override fun onPass(response: VerifyPurcahseResponse) {
                    // A non-empty message in the reply counts as success; the site's stored token
                    // is then set to "" and siteToken receives "".
                    if (!response.message.isNullOrEmpty()) {
                        isLoading.value=false
                        haveError.value=false
                        updatePurchaseToken(siteId, "")
                    } else {
                        // An empty or missing message counts as a failed purchase.
                        msgString="Purchase not successful, Try again"
                        isLoading.value=false
                        haveError.value=true
                    }
                }

                override fun onFail(e: ErrorApiResponse?) {
                    msgString=e?.errors?.message
                    isLoading.value=false
                    haveError.value=true
                }

            })
    }

    init {
        context = application
        // The safe call leaves sitesDao null if no database is returned.
        sitesDao = AppDb.getAppDataBase(application)?.sitesDao()
    }
}
