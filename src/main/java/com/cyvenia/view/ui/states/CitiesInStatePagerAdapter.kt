/*
 * Feeds a ViewPager one CityInStateSliderFragment per city, with getCount fixing the page range to
 * the list size and getItem building each page when the pager asks for it.
 */
package com.cyvenia.view.ui.states

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.cyvenia.model.dataObjectModels.StateCitySlider
import com.cyvenia.view.Constants

class CitiesInStatePagerAdapter(fm: FragmentManager?, var cities: ArrayList<StateCitySlider>) : FragmentStatePagerAdapter(fm!!,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    override fun getItem(position: Int): Fragment {

        //pass the city data to the slider fragment
        var fragment = CityInStateSliderFragment()
        var bundle = Bundle()
        // The city goes in as a Serializable argument under the key that
        // CityInStateSliderFragment.onCreate reads back.
        bundle.putSerializable(Constants.ARG_DASHBOARD_IMAGE, cities[position])
        fragment.arguments = bundle
        return  fragment

    }


    override fun getCount(): Int {

        return cities.size
    }

}
