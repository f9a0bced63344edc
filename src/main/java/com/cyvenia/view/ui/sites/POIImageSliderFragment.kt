/*
 * Shows one gallery image in a zoomable PhotoView, with its full and short descriptions. The
 * CardImages item comes in the arguments bundle that POIImagesPagerAdapter.getItem builds. It is
 * read in onCreate and shown in onViewCreated. If the fragment has no arguments, mData stays
 * uninitialized and onViewCreated throws UninitializedPropertyAccessException.
 */
package com.cyvenia.view.ui.sites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.CardImages
import com.cyvenia.view.Constants
import com.github.chrisbanes.photoview.PhotoView

class POIImageSliderFragment : Fragment() {

    private lateinit var mData: CardImages
    private var mScrollPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The bundle must hold a CardImages under Constants.ARG_DASHBOARD_IMAGE, which the
            // pager adapter stores with putSerializable. Any other type makes the cast throw.
            mData = it.getSerializable(Constants.ARG_DASHBOARD_IMAGE) as CardImages
            mScrollPosition = it.getInt("skipToPosition")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_poi_image_slider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the fragment has no context, the image load is skipped, but both text fields are
        // still filled.
        context?.let {
            Glide.with(it).load(mData.file).into(requireView().findViewById<PhotoView>(R.id.ivImage));
        }
        requireView().findViewById<TextView>(R.id.tvFullDescription).text = mData.fullDescription
        requireView().findViewById<TextView>(R.id.tvShortDescription).text = mData.shortDescription
        super.onViewCreated(view, savedInstanceState)
    }
}
