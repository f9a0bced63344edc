/*
 * Shows the home dashboard: an image slider, a row of popular destinations and a trending row with
 * Sites, States and Cities tabs. onCreateView starts the view model loads, and the observers added
 * in onViewCreated cache each non-empty list in a field that the tab clicks reuse. The Sites tab
 * is ordered by distance when fine location permission is granted and a provider is on; in that
 * case one fix is requested and mLocationCallback fills the row. Otherwise the sites are shown in
 * name order. A "BroadcastLocationPermission" broadcast reloads the sites list, which runs that
 * choice again. Location updates are removed in onDestroyView, and the receiver is unregistered in
 * onDestroy.
 */
package com.cyvenia.view.ui.dashboard.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter

import com.cyvenia.R
import com.cyvenia.util.displaySnackBar
import com.cyvenia.model.dataObjectModels.City
import com.cyvenia.model.dataObjectModels.Sites
import com.cyvenia.model.dataObjectModels.SliderImages
import com.cyvenia.model.dataObjectModels.States
import com.cyvenia.view.ui.cities.CitiesListActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.dashboard.DashboardImagesPagerAdapter
import com.cyvenia.view.ui.sites.SitesListActivity
import com.cyvenia.view.ui.states.StatesListActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import kotlinx.android.synthetic.main.fragment_home.view.*

class HomeFragment : Fragment() {


    // Assigned in onCreateView, which runs before onViewCreated and before the receiver is
    // registered, so every later use finds it set.
    private lateinit var homeViewModel: HomeViewModel
    // Holds the most recent trending-sites adapter and is replaced each time
    // buildTrendingPlacesSitesAdapter runs.
    private var adapter: TrendingPlacesSitesAdapter? = null
    // Each of these three fields caches the last non-empty list from the view model. An empty
    // emission leaves the earlier value in place, and each field stays null until its first
    // non-empty list arrives.
    private var statesList: ArrayList<States>? = null
    private var citiesList: ArrayList<City>? = null
    private var sitesList: ArrayList<Sites>? = null
    private var popularAdapter: PopularDestinationsSitesAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_home, container, false)


        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)


        // The fragment's view property is null until onCreateView returns, so the pager is built
        // only once that view exists. It is also built only for a non-empty list, and a new
        // adapter is made on each such emission.
        homeViewModel.imagesListSlider.observe(viewLifecycleOwner, Observer { it ->
            if(it != null && it.isNotEmpty()){
                if (view?.homePager != null){
                    view?.homePager!!.adapter = buildAdapter(it)
                    view?.worm_dots_indicator!!.setViewPager(view?.homePager!!)
                }
            }
        })
        // Offline with nothing cached, the view model reports the connection message.
        homeViewModel.haveError.observe(viewLifecycleOwner, Observer {
            if (it) displaySnackBar(root, homeViewModel.msgString!!)
        })
        // These loads start before onViewCreated adds the sites, states and cities observers.
        // LiveData hands its current value to an observer when the observer becomes active, so
        // results that arrive earlier still reach them.
        homeViewModel.getSliderImages()


        homeViewModel.getNearbySitesList()
        homeViewModel.getAllCitiesList()
        homeViewModel.getAllStatesList()

        // Registered on the host context. The same receiver object is unregistered through the
        // activity in onDestroy.
        context?.registerReceiver(locationPermissionBroadcastReceiver, getIntentFilter())

        return root
    }

    private val locationPermissionBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Other actions fall through the when and do nothing. Reloading sites fires the
            // sitesList observer, which checks the permission again and picks distance or name
            // order.
            when (intent?.action) {
                "BroadcastLocationPermission" -> {
                    homeViewModel.getNearbySitesList()
                }
            }
        }
    }

    // The filter matches only this exact action string, so a sender must broadcast the same
    // literal.
    private fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("BroadcastLocationPermission");
        return intentFilter
    }


    // Lets other code trigger the same reload as the broadcast receiver.
    fun refreshNearbySites() {
        homeViewModel.getNearbySitesList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with the Sites tab coloured as selected, which matches the underline set by the
        // sites observer.
        this.view?.tabTitleSites!!.setTextColor(resources.getColor(R.color.hyphen_color))
        this.view?.tabTitleStates!!.setTextColor(resources.getColor(R.color.deselected_tab))
        this.view?.tabTitleCities!!.setTextColor(resources.getColor(R.color.deselected_tab))



        // Each emission rebuilds both rows. The popular row gets the emitted list itself. The
        // trending row gets a copy, so sorting it does not reorder the popular list, although both
        // lists hold the same Sites objects.
        homeViewModel.sitesList.observe(viewLifecycleOwner, Observer {
            it?.let {
                // An empty emission still rebuilds both rows with the empty list, while the cached
                // sitesList keeps its older data.
                if (it.size > 0) {
                    sitesList = it
                }
                val sortedSitesList = ArrayList<Sites>()
                for (item in it) {
                    sortedSitesList.add(item)
                }

                this.view?.rvPopularDestinations!!.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                this.view?.rvPopularDestinations!!.adapter = buildPopularDestinationsSitesAdapter(it)

                // With permission and location on, the trending row is filled later by
                // mLocationCallback, sorted by distance. Without permission, or with location off,
                // it shows sites in name order.
                if (ContextCompat.checkSelfPermission(
                        context!!,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) ==
                    PackageManager.PERMISSION_GRANTED && isLocationEnabled()
                ) {
                    requestNewLocationData()
                } else {
                    if (sortedSitesList.size > 1) {
                        sortedSitesList.sortBy { item -> item.siteName }
                    }
                    this.view?.rvTrendingPlaces!!.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    this.view?.rvTrendingPlaces!!.adapter =
                        buildTrendingPlacesSitesAdapter(sortedSitesList)
                }
                // Every sites emission moves the underline back to the Sites tab.
                this.view?.viewLineCities!!.visibility = View.GONE
                this.view?.viewLineSites!!.visibility = View.VISIBLE
                this.view?.viewLineStates!!.visibility = View.GONE


            }
        })



        // States are only cached here and reach the screen when the States tab is clicked.
        homeViewModel.statesList.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it.size > 0) {
                    statesList = it
                }

            }
        })


        // Cities are only cached here and reach the screen when the Cities tab is clicked.
        homeViewModel.citiesList.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it.size > 0) {
                    citiesList = it

                }
            }
        })

        (context as DashboardActivity).startLocationHits()


        // Passes the cached statesList, which can still be null if no non-empty list has arrived
        // yet. The horizontal layout manager set earlier for this row is kept.
        this.view?.llStates!!.setOnClickListener {
            this.view?.rvTrendingPlaces!!.adapter = context?.let { ctx ->
                TrendingPlacesStatesAdapter(
                    childFragmentManager,
                    statesList,
                    ctx
                )
            }
            this.view?.tvTrendingPlaces!!.text = getString(R.string.trending_states)
            this.view?.viewLineCities!!.visibility = View.GONE
            this.view?.viewLineSites!!.visibility = View.GONE
            this.view?.viewLineStates!!.visibility = View.VISIBLE
            this.view?.tabTitleSites!!.setTextColor(resources.getColor(R.color.deselected_tab))
            this.view?.tabTitleStates!!.setTextColor(resources.getColor(R.color.hyphen_color))
            this.view?.tabTitleCities!!.setTextColor(resources.getColor(R.color.deselected_tab))
        }

        // Works like the States tab, using citiesList, which may be null.
        this.view?.llCities!!.setOnClickListener {
            this.view?.rvTrendingPlaces!!.adapter = context?.let { ctx ->
                TrendingPlacesCitiesAdapter(
                    childFragmentManager,
                    citiesList, ctx
                )
            }
            this.view?.tvTrendingPlaces!!.text = getString(R.string.trending_cities)

            this.view?.viewLineCities!!.visibility = View.VISIBLE
            this.view?.viewLineSites!!.visibility = View.GONE
            this.view?.viewLineStates!!.visibility = View.GONE
            this.view?.tabTitleSites!!.setTextColor(resources.getColor(R.color.deselected_tab))
            this.view?.tabTitleStates!!.setTextColor(resources.getColor(R.color.deselected_tab))
            this.view?.tabTitleCities!!.setTextColor(resources.getColor(R.color.hyphen_color))
        }

        // Repeats the sites observer's choice using the cached list. On the location path, the row
        // changes only when the fix arrives.
        this.view?.llSites!!.setOnClickListener {

            if (ContextCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) ==
                PackageManager.PERMISSION_GRANTED && isLocationEnabled()
            ) {
                requestNewLocationData()
            } else {
                val sortedSitesList = ArrayList<Sites>()
                // Empty until a non-empty sites list has arrived.
                for (item in sitesList.orEmpty()) {
                    sortedSitesList.add(item)
                }
                if (sortedSitesList.size > 1) {
                    sortedSitesList.sortBy { item -> item.siteName }
                }
                this.view?.rvTrendingPlaces!!.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                this.view?.rvTrendingPlaces!!.adapter =
                    buildTrendingPlacesSitesAdapter(sortedSitesList)
            }
            this.view?.tvTrendingPlaces!!.text = getString(R.string.nearby_sites)
            this.view?.viewLineCities!!.visibility = View.GONE
            this.view?.viewLineSites!!.visibility = View.VISIBLE
            this.view?.viewLineStates!!.visibility = View.GONE
            this.view?.tabTitleSites!!.setTextColor(resources.getColor(R.color.hyphen_color))
            this.view?.tabTitleStates!!.setTextColor(resources.getColor(R.color.deselected_tab))
            this.view?.tabTitleCities!!.setTextColor(resources.getColor(R.color.deselected_tab))
        }

        // The visible underline acts as the record of the selected tab. After any tab click or
        // sites emission exactly one underline is visible, so one list activity starts.
        this.view?.tvViewAll!!.setOnClickListener {
            if (this.view?.viewLineSites!!.visibility == View.VISIBLE) {
                val intent = Intent(context, SitesListActivity::class.java)
                startActivity(intent)
            }
            if (this.view?.viewLineCities!!.visibility == View.VISIBLE) {
                val intent = Intent(context, CitiesListActivity::class.java)
                startActivity(intent)
            }
            if (this.view?.viewLineStates!!.visibility == View.VISIBLE) {
                val intent = Intent(context, StatesListActivity::class.java)
                startActivity(intent)
            }
        }

        // The popular row always opens the full sites list.
        this.view?.tvViewAllPopular!!.setOnClickListener {
            val intent = Intent(context, SitesListActivity::class.java)
            startActivity(intent)
        }

    }

    // Returns true if either provider is enabled. For example, GPS off with network on still
    // returns true, which allows a fix request; with both off, callers fall back to name order.
    private fun isLocationEnabled(): Boolean {
        var locationManager: LocationManager = context!!.getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    // Every caller checks ACCESS_FINE_LOCATION and isLocationEnabled before calling this method.
    @SuppressLint("MissingPermission")
    private fun requestNewLocationData() {
        var mLocationRequest = LocationRequest()
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // An interval of zero with a single update asks for one fix as soon as possible, after
        // which the request ends by itself.
        mLocationRequest.interval = 0L
        mLocationRequest.fastestInterval = 0
        mLocationRequest.numUpdates = 1


        // A client is created on every call and stored, so onDestroyView removes the callback
        // through the latest client.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context!!)
        // Callers run on the main thread as observers or click listeners, so Looper.myLooper()
        // delivers the result there, where the views can be changed.
        mFusedLocationClient.requestLocationUpdates(
            mLocationRequest, mLocationCallback,
            Looper.myLooper()
        )
    }

    private val mLocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // Receives the single fix asked for by requestNewLocationData.
            val mLastLocation: Location = locationResult.lastLocation

            val sortedSitesList = ArrayList<Sites>()
            // Empty until a non-empty sites emission has set sitesList.
            for (item in sitesList.orEmpty()) {
                sortedSitesList.add(item)
            }

            // Every site must carry both coordinates, because a null one throws here.
            // distanceBetween writes the distance in metres to results[0] and stores it on the
            // shared Sites object, so the popular row's list sees the same value.
            for (site in sortedSitesList) {
                var results = FloatArray(1)
                Location.distanceBetween(
                    site.siteLatitude!!,
                    site.siteLongitude!!,
                    mLastLocation.latitude,
                    mLastLocation.longitude,
                    results
                )
                site.distanceFromCurrent = results[0]
            }

            // Sorts in ascending order, so distances 500, 120 and 3000 become 120, 500 and 3000.
            // Lists with zero or one site are left as they are.
            if (sortedSitesList.size > 1) {
                sortedSitesList.sortBy { it.distanceFromCurrent }
            }
            view?.rvTrendingPlaces!!.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            view?.rvTrendingPlaces!!.adapter = buildTrendingPlacesSitesAdapter(sortedSitesList)
        }
    }

    // Set only by requestNewLocationData, so onDestroyView checks isInitialized for the case where
    // no fix was ever requested.
    lateinit var mFusedLocationClient: FusedLocationProviderClient
    // Stores the new adapter in popularAdapter and returns it. It is null when the fragment has no
    // context.
    private fun buildPopularDestinationsSitesAdapter(list: ArrayList<Sites>?): PopularDestinationsSitesAdapter? {
        popularAdapter =
            context?.let {
                PopularDestinationsSitesAdapter(
                    childFragmentManager,
                    list,
                    it
                )
            }
        return popularAdapter
    }

    private fun buildTrendingPlacesSitesAdapter(list: ArrayList<Sites>?): TrendingPlacesSitesAdapter? {
        adapter = context?.let { TrendingPlacesSitesAdapter(childFragmentManager, list, it) }
        return adapter
    }


    private var mViewPagerAdapter: DashboardImagesPagerAdapter? = null
    // A fresh pager adapter is built for every non-empty slider emission.
    private fun buildAdapter(sliderImageItems: ArrayList<SliderImages>): PagerAdapter {
        return DashboardImagesPagerAdapter(
            childFragmentManager,
            sliderImageItems
        )
    }

    // A fix asked for by this view is not wanted once the view is gone.
    override fun onDestroyView() {
        // The client exists only if a fix was requested, which happens only when permission was
        // granted and a provider was on.
        if (::mFusedLocationClient.isInitialized) mFusedLocationClient.removeLocationUpdates(mLocationCallback)
        super.onDestroyView()
    }

    // onDestroy runs before onDetach, so context still refers to the hosting DashboardActivity
    // here.
    override fun onDestroy() {
        (context as DashboardActivity).releaseExoplayer()
        (context as DashboardActivity).unregisterReceiver(locationPermissionBroadcastReceiver)
        super.onDestroy()
    }

}
