/*
 * Lists nearby sites, nearest first, and plays a site's audio in a player view at the bottom.
 * Creation observes HomeViewModel.sitesList, sorting each emitted list and rebuilding the adapter,
 * then asks for the nearby list. When online, onAudioFileClicked streams the chosen file; offline
 * it falls back to a downloaded copy of the site's about audio, found by the file's base name.
 * Closing the player or stopping the activity releases the player and hides its view.
 */
package com.cyvenia.view.ui.sites

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.AboutAudio
import com.cyvenia.model.dataObjectModels.Sites
import com.cyvenia.util.FileUtils
import com.cyvenia.util.displaySnackBar
import com.cyvenia.util.isConnectedToInternet
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.view.ui.dashboard.ui.home.HomeViewModel
import com.google.android.exoplayer2.ui.PlaybackControlView
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class SitesListActivity : BaseActivity() {

    private lateinit var homeViewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sites_list)
        setSupportActionBar(findViewById(R.id.toolbar))

        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)

        homeViewModel.sitesList.observe(this, object : Observer<ArrayList<Sites>> {
            override fun onChanged(sites: ArrayList<Sites>) {
                // The emitted list is sorted in place; empty and single-item lists skip the sort.
                if (sites.size > 0) {
                    if (sites.size > 1) {
                        sites.sortWith(DistanceComparator<Sites>())
                    }
                }
                // Layout manager and adapter are created again on every emission, so the list
                // always shows the latest sites.
                findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this@SitesListActivity, RecyclerView.VERTICAL, false)
                findViewById<RecyclerView>(R.id.rvList).adapter = buildSitesListAdapter(sites)
            }
        })

        homeViewModel.getNearbySitesList()

        findViewById<TextView>(R.id.screenTitle).text = resources.getString(R.string.sites)

        // Closing frees the player before hiding it, so audio stops along with the view.
        findViewById<View>(R.id.playerView).findViewById<ImageView>(R.id.ivClose).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                releaseExoplayer()
                findViewById<View>(R.id.playerView).visibility = View.GONE
            }

        })
    }

    private fun buildSitesListAdapter(sites: ArrayList<Sites>?): ViewAllListAdapter {
        return ViewAllListAdapter(sites, this)
    }

    fun backButtonClick(view: View) {
        onBackPressed()
    }


    override fun onStop() {
        // The player is released before super.onStop, so playback never outlasts the visible
        // screen.
        releaseExoplayer()
        findViewById<View>(R.id.playerView).visibility = View.GONE
        super.onStop()
    }

    fun onAudioFileClicked(audioObject: AboutAudio, site: Sites?, thumbnailImage: String) {
        // Online plays audioObject.file; offline ignores audioObject and plays the site's
        // aboutAudio instead, if downloaded.
        if (isConnectedToInternet(this)) {
            findViewById<View>(R.id.playerView).visibility = View.VISIBLE

            findViewById<View>(R.id.playerView).findViewById<TextView>(R.id.tvTrackTitle).text = audioObject.title

            Glide.with(this)
                    .load(thumbnailImage)
                    .into(findViewById<CircleImageView>(R.id.ivSiteImage))

            // site must be non-null on both the online and the offline path, or this throws.
            findViewById<TextView>(R.id.tvAboutSite).text = site!!.siteName

            initializeExoplayer(findViewById<PlaybackControlView>(R.id.playerControlView), audioObject.file!!, 0)

            // A timeout of -1 keeps the controls on screen instead of hiding them after a delay.
            findViewById<PlaybackControlView>(R.id.playerControlView).setShowTimeoutMs(-1)
            findViewById<PlaybackControlView>(R.id.playerControlView).show()
        } else {
            if (doesAudioExist(site!!))
                playAudioOffline(site!!)
            else
                displaySnackBar(findViewById(R.id.rootView), getString(R.string.internet_connection))
        }
    }

    private fun doesAudioExist(site: Sites): Boolean {
        // aboutAudio must be non-null. This checks for the site's downloaded copy of that file, by
        // the same base name playAudioOffline plays.
        return FileUtils.doesPathExists(this, site.id, site.aboutAudio!!.file!!.replace(Regex(".*/"), ""))
    }

    private fun playAudioOffline(site: Sites) {
        // The greedy pattern strips everything up to the last slash, so "a/b/intro.mp3" becomes
        // "intro.mp3".
        var audioFileName = site.aboutAudio!!.file!!.replace(Regex(".*/"), "")
        var audioDirPath = FileUtils.getDataDir(this, site.id).absolutePath

        // The file URI of that name inside the site's data directory is passed to the player as
        // its source.
        var audioUri = Uri.fromFile(File(audioDirPath, audioFileName)).toString()
        findViewById<View>(R.id.playerView).visibility = View.VISIBLE
        findViewById<View>(R.id.playerView).findViewById<TextView>(R.id.tvTrackTitle).text = site.aboutAudio!!.title

        Glide.with(this)
                .load(site.thumbnailImage)
                .into(findViewById<CircleImageView>(R.id.ivSiteImage))

        findViewById<TextView>(R.id.tvAboutSite).text = site!!.siteName


        // Playback of the local copy starts from position 0.
        initializeExoplayer(findViewById<PlaybackControlView>(R.id.playerControlView), audioUri!!, 0)

        findViewById<PlaybackControlView>(R.id.playerControlView).setShowTimeoutMs(-1)
        findViewById<PlaybackControlView>(R.id.playerControlView).show()
    }
}
