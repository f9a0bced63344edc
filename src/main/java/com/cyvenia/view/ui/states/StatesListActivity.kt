/*
 * Lists all states. onCreate observes HomeViewModel's statesList and then calls getAllStatesList
 * to load it. Each list the LiveData emits replaces the RecyclerView's adapter with a new
 * ViewAllStatesListAdapter, which handles the rows and the taps that open a state.
 */
package com.cyvenia.view.ui.states

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.States
import com.cyvenia.view.ui.dashboard.ui.home.HomeViewModel

class StatesListActivity : AppCompatActivity() {
    private lateinit var homeViewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sites_list)

        val factory : ViewModelProvider= ViewModelProviders.of(this)

        homeViewModel = factory.get(HomeViewModel :: class.java)

        homeViewModel.statesList.observe(this, Observer { list ->

            if (list.size > 0) {
                findViewById<RecyclerView>(R.id.rvList).layoutManager =
                    LinearLayoutManager(this, RecyclerView.VERTICAL, false)

            }
            findViewById<RecyclerView>(R.id.rvList).adapter = buildStatesListAdapter(list)
        })

        homeViewModel.getAllStatesList()
        findViewById<TextView>(R.id.screenTitle).text = resources.getString(R.string.states)
    }


    private fun buildStatesListAdapter(states: ArrayList<States>?): ViewAllStatesListAdapter {


        return ViewAllStatesListAdapter(states, this)
    }

    fun backButtonClick(view: View) {
        onBackPressed()
    }

}
