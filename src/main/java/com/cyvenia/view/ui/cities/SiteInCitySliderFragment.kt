/*
 * Shows one site of a city as a page in a swipeable slider. The site comes in as a serialized
 * argument and supplies the thumbnail and the name. The play icon passes the site's audio to the
 * hosting city screen. Tapping the page opens the site's detail screen, but only for a user who
 * has an id. onCreate must store the site before onViewCreated runs, because the view code reads
 * it without checking.
 */
package com.cyvenia.view.ui.cities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.Sites
import com.cyvenia.util.getUserId
import com.cyvenia.view.Constants
import com.cyvenia.view.ui.sites.SiteDetailActivity

class SiteInCitySliderFragment : Fragment() {

    /**
     * Set only in onCreate from the ARG_DASHBOARD_IMAGE argument; as a lateinit property, any read
     * before that assignment throws.
     */
    private lateinit var mData: Sites

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mData = it.getSerializable(Constants.ARG_DASHBOARD_IMAGE) as Sites
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_site_in_city_slider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context: Context? = this.context

        if (context != null) {
            Glide.with(context).load(mData.thumbnailImage).into(requireView().findViewById<ImageView>(R.id.cityImage))
            requireView().findViewById<TextView>(R.id.cityName).text = mData.siteName
            requireView().findViewById<ImageView>(R.id.ivPlayAudio).setOnClickListener {
                // A site without audio ignores the tap. Otherwise the host context is cast to
                // CityDetailActivity, so this page needs that activity as its host.
                if (mData.aboutAudio != null) {
                    (this@SiteInCitySliderFragment.context as CityDetailActivity).onAudioFileClicked(mData.aboutAudio!!, mData, mData.thumbnailImage!!)
                }
            }
            // The whole page is the tap target. Nothing happens for a null or empty site id, and a
            // user without a stored id gets a short toast asking them to register.
            view.setOnClickListener {
                if (mData.id.isNullOrEmpty().not()) {
                    val userId = getUserId()
                    if (userId.isNullOrEmpty().not()) {
                        val intent = Intent(this@SiteInCitySliderFragment.context, SiteDetailActivity::class.java)
                        // The site id travels under the plain "id" key, the same key the city list
                        // uses for city ids.
                        intent.putExtra("id", mData.id)
                        this@SiteInCitySliderFragment.context?.startActivity(intent)
                    } else {
                        Toast.makeText(
                            this@SiteInCitySliderFragment.context,
                            this@SiteInCitySliderFragment.context?.getString(R.string.register_to_view_site_details), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }

        super.onViewCreated(view, savedInstanceState)
    }
}
