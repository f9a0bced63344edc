/*
 * Shows every city as a vertical list. The activity gets HomeViewModel, observes its citiesList
 * and only then calls getAllCitiesList; each list the LiveData emits replaces the RecyclerView's
 * adapter with a new ViewAllCitiesListAdapter.
 */
package com.cyvenia.view.ui.cities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.City
import com.cyvenia.view.ui.dashboard.ui.home.HomeViewModel

class CitiesListActivity : AppCompatActivity() {


    private lateinit var homeViewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sites_list)

        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        homeViewModel.citiesList.observe(this, Observer { cities ->
            if (cities.isNotEmpty()) {
                // An empty list leaves the layout manager unset, so the RecyclerView lays out no
                // rows until a non-empty list arrives.
                findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(
                    this,
                    LinearLayoutManager.VERTICAL, false
                )
            }
            findViewById<RecyclerView>(R.id.rvList).adapter = buildCitiesListAdapter(cities)
        })
        // The result of this load reaches the screen only through the citiesList observer
        // registered above.
        homeViewModel.getAllCitiesList()

        findViewById<TextView>(R.id.screenTitle).text = resources.getString(R.string.cities)
    }


    private fun buildCitiesListAdapter(cities: ArrayList<City>): ViewAllCitiesListAdapter {
        return ViewAllCitiesListAdapter(
            cities,
            this
        )
    }

    /**
     * The View parameter matches the signature Android requires for handlers named in a layout's
     * onClick attribute.
     */
    fun backButtonClick(view: View) {
        onBackPressed()
    }

}
