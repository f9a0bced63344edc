/*
 * Shows a single slider image. onCreate reads a SliderImages object from the fragment arguments
 * into mData, onCreateView inflates the slider layout, and onViewCreated then has Glide load that
 * object's image into the ImageView. onViewCreated relies on onCreate having run first.
 */
package com.cyvenia.view.ui.dashboard.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.SliderImages
import com.cyvenia.view.Constants

class DashboardImageSliderFragment : Fragment() {
    private lateinit var mData: SliderImages
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle -> mData = bundle.getSerializable (Constants.ARG_DASHBOARD_IMAGE) as SliderImages }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_image_slider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // mData is lateinit and is set only when arguments exist, so a fragment created without
        // arguments throws here when mData is read.
        context?.let { Glide.with (it).load (mData.image).into (requireView().findViewById<ImageView> (R.id.ivImage)) }
        super.onViewCreated(view, savedInstanceState)
    }
}
