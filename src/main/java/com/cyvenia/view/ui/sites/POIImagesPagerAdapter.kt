/*
 * Feeds GalleryViewActivity's ViewPager with one POIImageSliderFragment per image.
 * FragmentStatePagerAdapter calls getItem as pages are needed and saves the state of pages that
 * leave.
 */
package com.cyvenia.view.ui.sites

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.cyvenia.model.dataObjectModels.CardImages
import com.cyvenia.view.Constants

import java.util.ArrayList

/**
 * fm must not be null, because !! throws before the superclass gets it. Only the visible page is
 * resumed; the pages next to it stay started.
 */
class POIImagesPagerAdapter(
        fm: FragmentManager?,
        imageList: ArrayList<CardImages>,
        tapPosition: Int
) : FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var images = imageList
    var startPosition = tapPosition

    override fun getItem(position: Int): Fragment {

        val fragment = POIImageSliderFragment()
        val bundle = Bundle();
        bundle.putSerializable(Constants.ARG_DASHBOARD_IMAGE, images[position])
        // Every page gets the same value, the tapped start index, rather than its own position.
        bundle.putInt("skipToPosition", startPosition)
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        return images.size
    }
}
