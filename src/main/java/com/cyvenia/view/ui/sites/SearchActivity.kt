/*
 * Lets the user search sites by text near a location passed in from the previous screen, and play
 * a found site's about audio. A search key on the keyboard sends the text and coordinates to
 * SearchViewModel. Its LiveData then drives the progress bar, an error snackbar and the results
 * list. The list's adapter receives this activity, and onAudioFileClicked reveals the player panel
 * and streams the file. The close button or onStop releases the player and hides the panel again.
 */
package com.cyvenia.view.ui.sites

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.AboutAudio
import com.cyvenia.util.displaySnackBar
import com.cyvenia.util.isConnectedToInternet
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.viewModel.SearchViewModel
import com.google.android.exoplayer2.ui.PlaybackControlView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Searches sites by text near the current location and plays a found site's about audio.
 */
class SearchActivity : BaseActivity() {

    private lateinit var viewModel: SearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        // Only the Dashboard follows the location; it hands its last fix on.
        currentLatitude = intent.getDoubleExtra("lat", 0.0)
        currentLongitude = intent.getDoubleExtra("long", 0.0)

        viewModel.isLoading.observe(this, Observer {
            if (it)
                showProgressBar()
            else
                hideProgressBar()
        })

        // Only a true value shows the snackbar. If the view model has no message, the text falls
        // back to the internet-connection string.
        viewModel.haveError.observe(this, Observer {
            if (it)
                displaySnackBar(findViewById<RelativeLayout>(R.id.rootView),
                    viewModel.msgString ?: getString(R.string.internet_connection))
        })

        viewModel.sitesList.observe(this, Observer {
            // Each emission rebuilds the layout manager and adapter. A null list shows an empty
            // list.
            findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(R.id.rvList).adapter = ViewSearchListAdapter(it ?: ArrayList(), this)
        })

        // Only the IME search action starts a query, and returning true consumes it. Other actions
        // return false and keep their default handling.
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.getSearchSitesList(currentLatitude, currentLongitude, textView.text.toString())
                true
            } else
                false
        }

        findViewById<View>(R.id.playerView).findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            releaseExoplayer()
            findViewById<View>(R.id.playerView).visibility = View.GONE
        }
    }

    fun backButtonClick(view: View) {
        onBackPressed()
    }

    /**
     * The player is released before super.onStop, so audio stops once the screen is no longer
     * visible.
     */
    override fun onStop() {
        releaseExoplayer()
        findViewById<View>(R.id.playerView).visibility = View.GONE
        super.onStop()
    }

    /**
     * Streams the site's about audio; search results come from the server, so offline there is
     * nothing to play.
     */
    fun onAudioFileClicked(audioObject: AboutAudio, siteName: String, thumbnailImage: String) {
        // Playback is skipped offline, and the user gets the same connection message the search
        // errors use.
        if (isConnectedToInternet(this)) {
            findViewById<View>(R.id.playerView).visibility = View.VISIBLE
            findViewById<View>(R.id.playerView).findViewById<TextView>(R.id.tvTrackTitle).text = audioObject.title
            Glide.with(this)
                .load(thumbnailImage)
                .into(findViewById<CircleImageView>(R.id.ivSiteImage))
            findViewById<TextView>(R.id.tvAboutSite).text = siteName
            // A null file throws here; playback starts at position 0.
            initializeExoplayer(findViewById<PlaybackControlView>(R.id.playerControlView), audioObject.file!!, 0)
            // A negative timeout keeps the controls showing instead of auto-hiding them.
            findViewById<PlaybackControlView>(R.id.playerControlView).setShowTimeoutMs(-1)
            findViewById<PlaybackControlView>(R.id.playerControlView).show()
        } else {
            displaySnackBar(findViewById<RelativeLayout>(R.id.rootView), getString(R.string.internet_connection))
        }
    }
}
