/*
 * Pages tutorial images. Each Int in the list goes to a TutorilaImageSliderFragment under
 * ARG_TUTORIAL_IMAGE, which works with putSerializable because the Int is boxed as an Integer. The
 * page count equals the list size.
 */
package com.cyvenia.view.ui.dashboard

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.cyvenia.view.Constants

import java.util.ArrayList

class TutorialImagesPagerAdapter  (fm: FragmentManager?, var images: ArrayList<Int>) : FragmentStatePagerAdapter(fm!!, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    override fun getItem(position: Int): Fragment {
        val fragment = TutorilaImageSliderFragment()
        val bundle = Bundle()
        bundle.putSerializable(Constants.ARG_TUTORIAL_IMAGE, images[position])
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount() = images.size
}
