/*
 * HomeViewModel supplies the home screen with four lists: slider images, nearby sites, cities and
 * states. It fetches them from the network when the device is online and from the local Room
 * tables when it is not. Each public get…List/getSliderImages entry point sets isLoading, then
 * checks connectivity. When offline it launches the matching cache reader on Dispatchers.IO. When
 * online it subscribes to a Retrofit/Rx call on the io scheduler, handles the result on the main
 * thread, writes each returned row back through an insert coroutine and publishes the list. All
 * four flows share isLoading, haveError and msgString, so when loads overlap, the one that
 * finishes last decides the flags the screen sees.
 */
package com.cyvenia.view.ui.dashboard.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cyvenia.R
import com.cyvenia.db.AppDb
import com.cyvenia.db.CitiesDao
import com.cyvenia.db.CitiesRepository
import com.cyvenia.db.SitesDao
import com.cyvenia.db.SitesRepository
import com.cyvenia.db.SliderImagesDao
import com.cyvenia.db.SliderImagesRepository
import com.cyvenia.db.StatesDao
import com.cyvenia.db.StatesRepository
import com.cyvenia.model.dataObjectModels.City
import com.cyvenia.model.dataObjectModels.Sites
import com.cyvenia.model.dataObjectModels.SliderImages
import com.cyvenia.model.dataObjectModels.States
import com.cyvenia.model.response.AllCitiesListResponse
import com.cyvenia.model.response.NearbySitesListResponse
import com.cyvenia.model.response.SliderResponse
import com.cyvenia.model.response.StateListResponse
import com.cyvenia.network.BaseCallbackKtx
import com.cyvenia.network.retrofit.CityAPI
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.cyvenia.network.retrofit.SiteAPI
import com.cyvenia.network.retrofit.SliderAPI
import com.cyvenia.network.retrofit.StateAPI
import com.cyvenia.util.isConnectedToInternet
import com.rocket.repcard.network.RequestControllerKtx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A plain field, not LiveData. Every path assigns it before setting haveError to true, so an
     * observer reacting to that error can read the message. It becomes null when onFail gets no
     * error body or no errors object.
     */
    var msgString: String? = null

    /**
     * Shared by all four loads. True means the last finished load failed or found an empty cache.
     */
    var haveError: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Entry points set this with value, so they must be called on the main thread. Whichever path
     * finishes clears it.
     */
    var isLoading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Each list LiveData is filled either by a cache reader (postValue) or by an onPass callback
     * (value). Both hold the same row type.
     */
    var imagesListSlider: MutableLiveData<ArrayList<SliderImages>> = MutableLiveData()
    var sitesList: MutableLiveData<ArrayList<Sites>> = MutableLiveData()
    var citiesList: MutableLiveData<ArrayList<City>> = MutableLiveData()

    var statesList: MutableLiveData<ArrayList<States>> = MutableLiveData()

    /**
     * These are assigned anew inside each coroutine just before use. Reading one before any insert
     * or get call has run would throw UninitializedPropertyAccessException.
     */
    private lateinit var stateRepository: StatesRepository
    private lateinit var citiesRepository: CitiesRepository
    private lateinit var sitesRepository: SitesRepository
    private lateinit var sliderImagesRepository: SliderImagesRepository

    /**
     * Used only to resolve the offline error string inside the IO coroutines.
     */
    private val context = getApplication<Application>()!!


    //Create our Room Database
    private var statesDao: StatesDao? = AppDb.getAppDataBase(application)?.statesDao()
    /**
     * Each DAO is nullable. The `!!` in every coroutine below throws NullPointerException on the
     * IO dispatcher if AppDb returned null.
     */
    private var citiesDao: CitiesDao? = AppDb.getAppDataBase(application)?.citiesDao()
    private var sitesDao: SitesDao? = AppDb.getAppDataBase(application)?.sitesDao()
    private var sliderImagesDao: SliderImagesDao? =
        AppDb.getAppDataBase(application)?.sliderImagesDao()


    /**
     * Returns a Job the caller does not await. onPass launches one of these per received row, so
     * the writes can finish after the list is already shown.
     */
    fun insertStates(state: States) = viewModelScope.launch(Dispatchers.IO) {
        stateRepository = StatesRepository(statesDao!!)
        stateRepository.insert(state)
    }

    /**
     * Offline reader for states. A null or empty table is reported as an error carrying the
     * internet-connection message, because without a network there is nothing else to show.
     * Otherwise each row is copied into a new States, and the list is posted.
     */
    fun getStates() = viewModelScope.launch(Dispatchers.IO) {

        stateRepository = StatesRepository(statesDao!!)

        val cachedStates = stateRepository.getAllStates()
        if (cachedStates == null || cachedStates.isEmpty()) {
            // postValue is required here because this runs on an IO thread, and setting value off
            // the main thread throws.
            isLoading.postValue(false)
            msgString = context.getString(R.string.internet_connection)
            haveError.postValue(true)
        } else {
            val stateList = ArrayList<States>()

            for (state in stateRepository.getAllStates()) {

                stateList.add(
                    States(
                        stateName = state.stateName,
                        id = state.id,
                        thumbnailImage = state.thumbnailImage,
                        comingSoon = state.comingSoon,
                        subtitle = state.subtitle
                    )
                )

            }

            // The list is posted before the flags, so an observer that reacts to haveError = false
            // already has the new list pending.
            statesList.postValue(stateList)
            isLoading.postValue(false)
            haveError.postValue(false)
        }
    }

    /**
     * Same fire-and-forget pattern as insertStates, for one City row.
     */
    fun insertCities(city: City) = viewModelScope.launch(Dispatchers.IO) {
        citiesRepository = CitiesRepository(citiesDao!!)
        citiesRepository.insert(city)
    }

    /**
     * Offline reader for cities. It follows the getStates rules: an empty or null cache sets the
     * error with the internet-connection message, and otherwise it posts copies of every stored
     * city.
     */
    fun getCities() = viewModelScope.launch(Dispatchers.IO) {

        citiesRepository = CitiesRepository(citiesDao!!)

        val cachedCities = citiesRepository.getAllCities()
        if (cachedCities == null || cachedCities.isEmpty()) {
            isLoading.postValue(false)
            msgString = context.getString(R.string.internet_connection)
            haveError.postValue(true)
        } else {


            // This local name hides the citiesList property, which is why the post below needs
            // this@HomeViewModel.
            val citiesList = ArrayList<City>()


            for (city in citiesRepository.getAllCities()) {

                citiesList.add(
                    City(
                        version = city.version,
                        id = city.id,
                        cityName = city.cityName,
                        thumbnailImage = city.thumbnailImage,
                        cardImage = city.cardImage,
                        imgDescription = city.imgDescription,
                        fullDescription = city.fullDescription,
                        comingSoon = city.comingSoon,
                        stateId = city.stateId,
                        __v = city.__v,
                        stateName = city.stateName
                    )
                )

            }

            // Without the qualifier this would call postValue on the local ArrayList, which has no
            // such method, rather than on the LiveData.
            this@HomeViewModel.citiesList.postValue(citiesList)
            isLoading.postValue(false)
            haveError.postValue(false)
        }
    }

    /**
     * Fire-and-forget write of one Sites row, launched per row from getNearbySitesList's onPass.
     */
    fun insertSites(site: Sites) = viewModelScope.launch(Dispatchers.IO) {
        sitesRepository = SitesRepository(sitesDao!!)
        sitesRepository.insert(site)
    }

    /**
     * Offline reader for sites. An empty or null cache is reported as an error, and otherwise the
     * stored sites are copied and posted.
     */
    fun getSites() = viewModelScope.launch(Dispatchers.IO) {

        sitesRepository = SitesRepository(sitesDao!!)

        val cachedSites = sitesRepository.getAllSites()
        if (cachedSites == null || cachedSites.isEmpty()) {
            isLoading.postValue(false)
            msgString = context.getString(R.string.internet_connection)
            haveError.postValue(true)
        } else {

            val sitesList = ArrayList<Sites>()

            for (site in sitesRepository.getAllSites()) {

                sitesList.add(
                    Sites(

                        id = site.id,
                        cityName = site.cityName,
                        cityId = site.cityId,
                        siteName = site.siteName,
                        siteLatitude = site.siteLatitude,
                        siteLongitude = site.siteLongitude,
                        thumbnailImage = site.thumbnailImage,
                        shortDescription = site.shortDescription,
                        comingSoon = site.comingSoon,
                        aboutAudio = site.aboutAudio,
                        distanceFromCurrent = 0.0f
                    )
                )

            }

            this@HomeViewModel.sitesList.postValue(sitesList)
            isLoading.postValue(false)
            haveError.postValue(false)
        }
    }

    /**
     * Fire-and-forget write of one slider image, launched per image from getSliderImages' onPass.
     */
    fun insertSliderImages(sliderImages: SliderImages) = viewModelScope.launch(Dispatchers.IO) {
        sliderImagesRepository = SliderImagesRepository(sliderImagesDao!!)
        sliderImagesRepository.insert(sliderImages)
    }


    /**
     * Offline reader for slider images. Unlike the other readers, it posts the repository result
     * directly instead of copying each row.
     */
    fun getAllSliderImages() = viewModelScope.launch(Dispatchers.IO) {

        sliderImagesRepository = SliderImagesRepository(sliderImagesDao!!)

        val cachedSliderImages = sliderImagesRepository.getAllSliderImages()
        if (cachedSliderImages == null || cachedSliderImages.isEmpty()) {
            isLoading.postValue(false)
            msgString = context.getString(R.string.internet_connection)
            haveError.postValue(true)
        } else {

            imagesListSlider.postValue(sliderImagesRepository.getAllSliderImages() as ArrayList<SliderImages>?)
            isLoading.postValue(false)
            haveError.postValue(false)
        }
    }

    /**
     * Entry point for slider images. Unlike the three other network loads, this request is built
     * with create instead of createWithAuth.
     */
    fun getSliderImages() {
        isLoading.value = true
        if (!getApplication<Application>().isConnectedToInternet()) {
            getAllSliderImages()
        } else {
            RequestControllerKtx.create(SliderAPI::class.java).getSliderImages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    BaseCallbackKtx<SliderResponse>() {
                    // This runs on the main thread because of observeOn, so setting value is
                    // allowed. A null imagesList throws at the `!!` before any flag is cleared,
                    // which leaves isLoading true.
                    override fun onPass(response: SliderResponse) {

                        for (sliderImages in response.imagesList!!) {
                            insertSliderImages(sliderImages)
                        }

                        isLoading.value = false
                        haveError.value = false
                        imagesListSlider.value = response.imagesList
                    }

                    // On failure, whatever list was already shown stays as it is. Only the message
                    // and the flags change.
                    override fun onFail(e: ErrorApiResponse?) {
                        msgString = e?.errors?.message
                        isLoading.value = false
                        haveError.value = true
                    }

                })
        }
    }

    /**
     * Entry point for nearby sites. Offline it falls back to getSites, which publishes the cached
     * sites with zero distance. Online it shows the server's sites exactly as returned.
     */
    fun getNearbySitesList() {

        isLoading.value = true

        if (!getApplication<Application>().isConnectedToInternet()) {
            getSites()
        } else {
            RequestControllerKtx.createWithAuth(SiteAPI::class.java).nearbySitesList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    BaseCallbackKtx<NearbySitesListResponse>() {
                    override fun onPass(response: NearbySitesListResponse) {

                        // Each site starts its own insert coroutine. A null sites list throws
                        // here, and then neither the flags nor the list are updated.
                        for (site in response.sites!!) {
                            insertSites(site)
                        }

                        isLoading.value = false
                        haveError.value = false
                        sitesList.value = response.sites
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
     * Entry point for cities. When online, every city returned is written to the cache before the
     * whole list is published.
     */
    fun getAllCitiesList() {

        isLoading.value = true

        if (!getApplication<Application>().isConnectedToInternet()) {
            getCities()
        } else {

            RequestControllerKtx.createWithAuth(CityAPI::class.java).getAllCitiesList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    BaseCallbackKtx<AllCitiesListResponse>() {
                    override fun onPass(response: AllCitiesListResponse) {

                        // A null cities list throws at `!!`, so isLoading stays true and no error
                        // is signalled.
                        for (city in response.cities!!) {
                            insertCities(city)
                        }

                        isLoading.value = false
                        haveError.value = false
                        this@HomeViewModel.citiesList.value = response.cities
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
     * Entry point for states. It follows the same online/offline split and callback sequence as
     * the other loaders.
     */
    fun getAllStatesList() {

        isLoading.value = true
        //If User not connected to the internet
        if (!getApplication<Application>().isConnectedToInternet()) {
            //Show all locally stored states
            getStates()
        } else {
            //If User connected to the internet
            RequestControllerKtx.createWithAuth(StateAPI::class.java).stateList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    BaseCallbackKtx<StateListResponse>() {
                    override fun onPass(response: StateListResponse) {

                        // One insertStates coroutine is launched per state. With an empty
                        // stateList nothing is written, and an empty list is still published as a
                        // success.
                        for (state in response.stateList!!) {
                            insertStates(state)
                        }

                        isLoading.value = false
                        haveError.value = false
                        statesList.value = response.stateList
                    }

                    // msgString is set before haveError, so observers of the error can show this
                    // server message.
                    override fun onFail(e: ErrorApiResponse?) {
                        msgString = e?.errors?.message
                        isLoading.value = false
                        haveError.value = true
                    }

                })
        }

    }
}
