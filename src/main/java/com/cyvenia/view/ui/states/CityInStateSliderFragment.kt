/*
 * Shows one city card inside the state pager. onCreate reads the StateCitySlider from the fragment
 * arguments, and onViewCreated loads its image and name into the inflated layout. A tap on the
 * card opens CityDetailActivity with that city's id. The city must be in the arguments before
 * onCreate runs, because mData is read later without any check.
 */
package com.cyvenia.view.ui.states

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.StateCitySlider
import com.cyvenia.view.Constants
import com.cyvenia.view.ui.cities.CityDetailActivity

class CityInStateSliderFragment : Fragment() {

    /**
     * This is set only from the arguments in onCreate, so any read throws if the arguments were
     * null, because the property is lateinit.
     */
    private lateinit var mData: StateCitySlider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mData = it.getSerializable(Constants.ARG_DASHBOARD_IMAGE) as StateCitySlider
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_city_in_state_slider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the fragment has no context, nothing is bound and the card gets no click listener.
        context?.let {
            Glide.with(it).load(mData.cardImage).into(requireView().findViewById(R.id.cityImage))
            val cityName = requireView().findViewById<TextView>(R.id.cityName)
            cityName.text = mData.name

            view.setOnClickListener {
                val intent = Intent(context, CityDetailActivity::class.java)
                intent.putExtra("id", mData.id)
                context?.startActivity(intent)

            }
        }

        super.onViewCreated(view, savedInstanceState)
    }

}
