/*
 * Feeds a view pager with one SiteInCitySliderFragment per site. Each fragment gets its site
 * serialized into its arguments, and the page count follows the list size. Only the page on screen
 * reaches the resumed state, and the fragment manager must be non-null.
 */
package com.cyvenia.view.ui.cities

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.cyvenia.model.dataObjectModels.Sites
import com.cyvenia.view.Constants

import java.util.ArrayList

class SitesInCityPagerAdapter  (fm: FragmentManager?, var sites: ArrayList<Sites>) : FragmentStatePagerAdapter(fm!!, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    override fun getItem(position: Int): Fragment {
        val fragment = SiteInCitySliderFragment()
        val bundle = Bundle()
        bundle.putSerializable(Constants.ARG_DASHBOARD_IMAGE, sites[position])
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount() = sites.size
}
