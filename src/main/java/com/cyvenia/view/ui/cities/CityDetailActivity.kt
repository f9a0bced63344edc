/*
 * Shows one city's details and plays audio guides for its sites. onCreate observes the loading and
 * error LiveData of CityDetailModel and then requests the city named by the "id" intent extra.
 * When haveError turns false, the screen is filled from mResponse and a pager of the city's sites
 * with a dot indicator. onAudioFileClicked streams a track through BaseActivity's
 * initializeExoplayer when online, and otherwise plays a copy stored under the site's data
 * directory if one exists. The player is released and its panel hidden both on the close button
 * and in onStop.
 */
package com.cyvenia.view.ui.cities

import android.net.Uri
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.AboutAudio
import com.cyvenia.model.dataObjectModels.Sites
import com.cyvenia.util.FileUtils
import com.cyvenia.util.displaySnackBar
import com.cyvenia.util.isConnectedToInternet
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.viewModel.CityDetailModel
import com.google.android.exoplayer2.ui.PlaybackControlView
import com.google.android.exoplayer2.ui.PlayerControlView
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import de.hdodenhof.circleimageview.CircleImageView
import android.os.Bundle
import java.io.File

class CityDetailActivity : BaseActivity() {

    private lateinit var viewModel: CityDetailModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_detail)
        viewModel = ViewModelProvider(this).get(CityDetailModel::class.java)

        // Maps the loading flag straight onto BaseActivity's progress bar.
        viewModel.isLoading.observe(this, Observer {
            if (it)
                showProgressBar()
            else
                hideProgressBar()
        })

        // When haveError is true, msgString must be non-null, or the !! throws. A false value is
        // treated as success, so mResponse must already hold the loaded city before the flag is
        // set.
        viewModel.haveError.observe(this, Observer {
            if (it)
                findViewById<RelativeLayout>(R.id.rootView).displaySnackBar(viewModel.msgString!!)
            else {
                findViewById<TextView>(R.id.tvStateName).text = viewModel.mResponse.cityName
                findViewById<TextView>(R.id.shortDescription).text = viewModel.mResponse.shortDescription
                findViewById<TextView>(R.id.tvCountryName).text = viewModel.mResponse.stateName
                findViewById<TextView>(R.id.fullDescription).text = Html.fromHtml(viewModel.mResponse.fullDescription)
                Glide.with(this)
                    .load(viewModel.mResponse.cityImage)
                    .into(findViewById<ImageView>(R.id.ivStateImage))

                findViewById<TextView>(R.id.screenTitle).text = viewModel.mResponse.cityName

                // sites must be non-null here. The pager is filled only when there is at least one
                // site and the layout contains the pager.
                if (viewModel.mResponse.sites!!.size > 0 && findViewById<ViewPager>(R.id.pagerCitiesInState) != null) {
                    findViewById<ViewPager>(R.id.pagerCitiesInState).adapter = buildAdapter(viewModel.mResponse.sites)
                    findViewById<WormDotsIndicator>(R.id.worm_dots_indicator)
                        .setViewPager(findViewById<ViewPager>(R.id.pagerCitiesInState))
                    findViewById<TextView>(R.id.tvCitiesInState).text = "Sites in ${viewModel.mResponse.cityName}"
                }
            }
        })
        // Without an "id" extra no request is made and the screen stays unfilled.
        if (intent.extras != null) {
            if (intent.extras!!.getString("id") != null)
                viewModel.getCityDetails(intent.extras!!.getString("id"))
        }
        // With 90 px left and 300 px right padding and clipToPadding off, neighbouring pages stay
        // visible beside the current one; pageMargin adds a 50 px gap.
        findViewById<ViewPager>(R.id.pagerCitiesInState).setPadding(90, 0, 300, 0)
        findViewById<ViewPager>(R.id.pagerCitiesInState).clipToPadding = false
        findViewById<ViewPager>(R.id.pagerCitiesInState).pageMargin = 50

        // The player is released before the panel is hidden, so playback stops along with the
        // panel.
        findViewById<View>(R.id.playerView).findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            releaseExoplayer()
            findViewById<View>(R.id.playerView).visibility = View.GONE
        }
    }

    /**
     * Returns null when the list is null, which leaves the pager without an adapter.
     */
    private fun buildAdapter(sliderArray: ArrayList<Sites>?): SitesInCityPagerAdapter? {
        var adapter: SitesInCityPagerAdapter? = null
        sliderArray?.let {
            adapter = SitesInCityPagerAdapter(
                supportFragmentManager, sliderArray
            )
        }
        return adapter
    }

    fun backButtonClick(view: View) {
        onBackPressed()
    }

    /**
     * Releasing the player here keeps audio from playing on once the activity is no longer
     * visible.
     */
    override fun onStop() {
        releaseExoplayer()
        findViewById<View>(R.id.playerView).visibility = View.GONE
        super.onStop()
    }

    /**
     * Online, the track's file is played from position 0. A negative show timeout keeps the
     * controls on screen. site must be non-null in both branches.
     */
    fun onAudioFileClicked(audioObject: AboutAudio, site: Sites?, thumbnailImage: String) {
        if (isConnectedToInternet(this)) {
            findViewById<View>(R.id.playerView).visibility = View.VISIBLE
            findViewById<View>(R.id.playerView).findViewById<TextView>(R.id.tvTrackTitle).text = audioObject.title

            Glide.with(this)
                .load(thumbnailImage)
                .into(findViewById<CircleImageView>(R.id.ivSiteImage))
            findViewById<TextView>(R.id.tvAboutSite).text = site!!.siteName

            val playerControlView: PlayerControlView = findViewById<PlaybackControlView>(R.id.playerControlView)
            initializeExoplayer(playerControlView, audioObject.file!!, 0L)
            findViewById<PlaybackControlView>(R.id.playerControlView).setShowTimeoutMs(-1)
            findViewById<PlaybackControlView>(R.id.playerControlView).show()
        } else {
            // Offline, a track plays only if its file was already stored for this site; otherwise
            // a snackbar reports the missing connection.
            if (doesAudioExist(site!!))
                playAudioOffline(site)
            else
                findViewById<RelativeLayout>(R.id.rootView).displaySnackBar(getString(R.string.internet_connection))

        }
    }

    private fun doesAudioExist(site: Sites): Boolean {
        return FileUtils.doesPathExists(this, site.id, site.aboutAudio!!.file!!.replace(".*/".toRegex(), ""))
    }

    private fun playAudioOffline(site: Sites) {
        // The name is derived exactly as in doesAudioExist, so the file that was checked is the
        // one played. The offline track comes from site.aboutAudio, not from the clicked audio
        // object.
        val fileName = site.aboutAudio!!.file!!.replace(".*/".toRegex(), "")
        val dataDir: File = FileUtils.getDataDir(this, site.id)
        val filePath = File(dataDir.absolutePath, fileName)
        findViewById<View>(R.id.playerView).visibility = View.VISIBLE
        findViewById<View>(R.id.playerView).findViewById<TextView>(R.id.tvTrackTitle).text = site.aboutAudio!!.title
        Glide.with(this)
            .load(site.thumbnailImage)
            .into(findViewById<CircleImageView>(R.id.ivSiteImage))
        findViewById<TextView>(R.id.tvAboutSite).text = site.siteName
        val playerControlView: PlayerControlView = findViewById<PlaybackControlView>(R.id.playerControlView)
        initializeExoplayer(playerControlView, Uri.fromFile(filePath).toString(), 0L)
        findViewById<PlaybackControlView>(R.id.playerControlView).setShowTimeoutMs(-1)
        findViewById<PlaybackControlView>(R.id.playerControlView).show()
    }

}
