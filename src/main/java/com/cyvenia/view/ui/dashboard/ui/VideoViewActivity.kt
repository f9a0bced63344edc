/*
 * Plays a video full screen. onCreate attaches a MediaController, sizes the VideoView to the
 * display's pixel dimensions and, when the launching intent has extras, starts playing the "url"
 * extra. Each time the activity starts, onStart requests landscape orientation. Each time it
 * stops, onStop stops playback.
 */
package com.cyvenia.view.ui.dashboard.ui

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.LinearLayout
import android.widget.MediaController
import com.cyvenia.R
import com.cyvenia.view.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_video_view.*

class VideoViewActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_video_view)
    val mediaController = MediaController(this)
    mediaController.setAnchorView(viewVideo)
    mediaController.setAnchorView(viewVideo)
    viewVideo.setMediaController(mediaController)
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    // The cast requires the VideoView's parent to be a LinearLayout, otherwise it throws
    // ClassCastException.
    val params = viewVideo.layoutParams as LinearLayout.LayoutParams
    params.width = displayMetrics.widthPixels
    params.height = displayMetrics.heightPixels
    params.leftMargin = 0

    viewVideo.layoutParams = params
    if (intent.extras != null) {
      // If the extras lack "url", the empty default is parsed into an empty Uri.
      val uri = Uri.parse(intent.extras!!.getString("url", ""))
      viewVideo.setMediaController(mediaController)
      viewVideo.setVideoURI(uri)
      viewVideo.requestFocus()
      viewVideo.start()
    }
    // After completion the position moves to 1 ms, near the start, and playback does not restart
    // by itself.
    viewVideo.setOnCompletionListener { viewVideo.seekTo(1) }
  }

  private fun releasePlayer() {
    viewVideo!!.stopPlayback()
  }

  override fun onStop() {
    super.onStop()
    releasePlayer()
  }

  override fun onStart() {
    super.onStart()
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
  }
}
