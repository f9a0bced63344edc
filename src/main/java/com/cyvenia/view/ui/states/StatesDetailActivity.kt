/*
 * Shows one state's details. onCreate first registers observers on StateDetailModel's isLoading
 * and haveError LiveData, then asks the model to load the state whose id came in the intent. When
 * haveError turns false, the observer fills the text fields and header image, and if the state has
 * cities it also fills the city pager and its dots indicator. When haveError turns true, a
 * snackbar shows the model's message instead. The pager's padding and margin are set at the end of
 * onCreate whether or not anything loads.
 */
package com.cyvenia.view.ui.states

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.StateCitySlider
import com.cyvenia.util.displaySnackBar
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.viewModel.StateDetailModel
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

class StatesDetailActivity : BaseActivity() {
    private lateinit var viewModel: StateDetailModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_state_detail)

        val factory = ViewModelProviders.of(this)

        viewModel = factory.get(StateDetailModel :: class.java)

        viewModel.isLoading.observe(this, Observer { isLoading ->
            if (isLoading) showProgressBar() else hideProgressBar()
        })

        // A false haveError is taken as the success signal, so mResponse is read only in this
        // branch; msgString and cities are force-unwrapped and throw if they are null.
        viewModel.haveError.observe(this, Observer { haveError ->
            if (haveError) displaySnackBar(findViewById<LinearLayout>(R.id.rootView), viewModel.msgString!!) else {
                findViewById<TextView>(R.id.tvStateName).text = viewModel.mResponse.stateName
                findViewById<TextView>(R.id.shortDescription).text = viewModel.mResponse.shortDescription
                findViewById<TextView>(R.id.tvCountryName).text = viewModel.mResponse.countryName
                findViewById<TextView>(R.id.fullDescription).text = Html.fromHtml(viewModel.mResponse.fullDescription)
                findViewById<TextView>(R.id.screenTitle).text = viewModel.mResponse.stateName

                Glide.with(this).load(viewModel.mResponse.stateImage).into(findViewById(R.id.ivStateImage))


                if (viewModel.mResponse.cities!!.isNotEmpty()) {
                    // If the layout has no pager view, the whole city section is skipped.
                    if (findViewById<ViewPager>(R.id.pagerCitiesInState) != null) {
                        val pagerAdapter = buildAdapter(viewModel.mResponse.cities)
                        findViewById<ViewPager>(R.id.pagerCitiesInState).adapter = pagerAdapter
                        val dotsIndicator = findViewById<WormDotsIndicator>(R.id.worm_dots_indicator)
                        dotsIndicator.setViewPager(findViewById<ViewPager>(R.id.pagerCitiesInState))
                        findViewById<TextView>(R.id.tvCitiesInState).text = "Cities in " + viewModel.mResponse.stateName
                    }
                }
            }
        })
        // pass the state id from the intent to the ViewModel
        if (intent.extras != null) {
            // Without an "id" string extra, no load is requested, so neither observer ever fills
            // the screen.
            if (intent.extras!!.getString("id") != null) {
                viewModel.getStateDetails(intent.extras!!.getString("id"))

            }
        }
        // The padding is in pixels and leaves part of the neighbouring pages visible; with
        // clipToPadding false those pages draw into it, and pageMargin adds 50 px between pages.
        findViewById<ViewPager>(R.id.pagerCitiesInState).setPadding(90, 0, 300, 0);

        // for complete horizontal view pager
        findViewById<ViewPager>(R.id.pagerCitiesInState).clipToPadding = false;
        findViewById<ViewPager>(R.id.pagerCitiesInState).pageMargin = 50

    }

    private fun buildAdapter(sliderArray: ArrayList<StateCitySlider>?)
            : CitiesInStatePagerAdapter? {
        // A null list gives a null adapter rather than an empty one.
        return if (sliderArray != null) CitiesInStatePagerAdapter(supportFragmentManager, sliderArray) else null
    }

    fun backButtonClick(view: View) {
        onBackPressed()
    }
}
