/*
 * Shows one tutorial page by loading the Int argument from ARG_TUTORIAL_IMAGE into an image view
 * with Glide. Glide treats an Int passed to load as a resource id. The value is read in onCreate
 * and used once the view exists.
 */
package com.cyvenia.view.ui.dashboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.view.Constants

class TutorilaImageSliderFragment : Fragment() {

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private var mData = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mData = it.getSerializable(Constants.ARG_TUTORIAL_IMAGE) as Int
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_image_slider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context: Context? = this.context

        // The image is only loaded while the fragment is attached to a context.
        if (context != null) {
            Glide.with(context).load(mData).into(requireView().findViewById<ImageView>(R.id.ivImage))
        }

        super.onViewCreated(view, savedInstanceState)
    }
}
