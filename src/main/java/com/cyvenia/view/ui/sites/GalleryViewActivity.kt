/*
 * Shows a swipeable gallery of a point of interest's images. onCreate reads the extras of the
 * intent that started it: the image list as JSON, the title and the index of the tapped image. It
 * then gives the list and index to a POIImagesPagerAdapter and scrolls the pager to that index.
 */
package com.cyvenia.view.ui.sites

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.CardImages
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class GalleryViewActivity : AppCompatActivity() {

    var imagesList: ArrayList<CardImages>? = null
    private var tapPosition = 0
    private var siteName: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_image_gallery_view)


        if (intent.extras != null) {
            val imagesJson = intent.getStringExtra("poiImages")
            // The TypeToken keeps the generic element type, so Gson builds CardImages objects
            // instead of plain maps.
            val type = object : TypeToken<ArrayList<CardImages>>() {}.type
            imagesList = Gson().fromJson(imagesJson, type)

            siteName = intent.extras!!.getString("siteName")
            // A missing "position" extra reads as 0, so the gallery opens at the first image.
            tapPosition = intent.extras!!.getInt("position")
            findViewById<TextView>(R.id.tvTitle).text = siteName
        }

        // The pager only gets an adapter when the extras gave a list. With no extras, the screen
        // shows just the layout and an empty pager.
        if (imagesList != null && findViewById<ViewPager>(R.id.imagesGalleryPager) != null) {
            findViewById<ViewPager>(R.id.imagesGalleryPager).adapter = buildAdapter(imagesList!!, tapPosition)
            findViewById<ViewPager>(R.id.imagesGalleryPager).setCurrentItem(tapPosition, true);
        }

    }

    private fun buildAdapter(images: ArrayList<CardImages>, tapPosition: Int): POIImagesPagerAdapter {

        return POIImagesPagerAdapter(supportFragmentManager, images, tapPosition)

    }

    /**
     * Takes a View so it can be bound as a click handler, and acts like the system back key.
     */
    fun backButtonClick(view: View) {

        onBackPressed()
    }
}
