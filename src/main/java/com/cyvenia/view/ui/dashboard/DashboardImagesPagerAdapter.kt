/*
 * Supplies the dashboard image slider with one DashboardImageSliderFragment per SliderImages
 * entry. Each entry is serialized into the fragment's arguments under ARG_DASHBOARD_IMAGE, the
 * same key the city site slider uses for its sites. The page count equals the list size, and only
 * the page on screen is resumed.
 */
package com.cyvenia.view.ui.dashboard

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.cyvenia.model.dataObjectModels.SliderImages
import com.cyvenia.view.Constants
import com.cyvenia.view.ui.dashboard.ui.DashboardImageSliderFragment

import java.util.ArrayList

class DashboardImagesPagerAdapter  (fm: FragmentManager?, var images: ArrayList<SliderImages>) : FragmentStatePagerAdapter(fm!!, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    override fun getItem(position: Int): Fragment {
        val fragment = DashboardImageSliderFragment()
        val bundle = Bundle()
        bundle.putSerializable(Constants.ARG_DASHBOARD_IMAGE, images[position])
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount() = images.size
}
