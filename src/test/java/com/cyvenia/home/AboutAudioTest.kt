package com.cyvenia.home

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvenia.AppTestSupport
import com.cyvenia.R
import com.cyvenia.util.FileUtils
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.sites.SitesListActivity
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource
import java.io.File

/** A site's about-audio (job 15) from the home, list and city tiles: stream online, downloaded copy offline. */
@RunWith(RobolectricTestRunner::class)
class AboutAudioTest : AppTestSupport() {

    // The player stand-in plays only sources registered here, so READY proves which source was given.
    private fun playable(url: String) = ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), MediaInfo(1000, 0))

    /**
     * The player is null until something has played, and the safe call then gives false. Both
     * READY and playWhenReady must hold, so a prepared but paused player does not count.
     */
    private fun playing(a: BaseActivity) = a.simpleExoplayer?.playbackState == Player.STATE_READY && a.simpleExoplayer!!.playWhenReady

    /**
     * Matches the tile's name exactly. If no tile has that name, first throws
     * NoSuchElementException.
     */
    private fun tapPlay(list: RecyclerView, name: String) =
        list.tiles().first { it.findViewById<TextView>(R.id.tvName).text == name }.findViewById<View>(R.id.ivPlayAudio).performClick()

    @Test
    fun homeTilePlaysTheStreamAndCloseReleasesIt() {
        guest()
        val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val trending = home.findViewById<RecyclerView>(R.id.rvTrendingPlaces)
        waitForFeed(home)
        // The stream URL is the server's base plus the audio path. Registering it only after the
        // feed has loaded is still before the tap that plays it.
        playable(server.baseUrl() + "audio/about-amber-fort.wav")

        tapPlay(trending, "Amber Fort")
        waitUntil(30) { playing(home) }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.playerView).visibility)
        assertEquals("About Amber Fort", home.text(R.id.tvTrackTitle))
        assertEquals("Amber Fort", home.text(R.id.tvAboutSite))

        home.findViewById<View>(R.id.ivClose).performClick()
        assertEquals(View.GONE, home.findViewById<View>(R.id.playerView).visibility)
        // Closing the player releases it, so it falls back to idle rather than pausing.
        assertEquals(Player.STATE_IDLE, home.simpleExoplayer!!.playbackState)
    }

    @Test
    fun listTileOfflinePlaysTheDownloadedCopyElseAsksForAConnection() {
        guest()
        val online = Robolectric.buildActivity(SitesListActivity::class.java).setup().get()
        // The online list shows five sites. Reaching that count is the sign that the response has
        // been applied.
        waitUntil(30) { online.findViewById<RecyclerView>(R.id.rvList).adapter?.itemCount == 5 }
        Thread.sleep(300) // the cache write runs on IO

        goOffline()
        val app = RuntimeEnvironment.getApplication()
        // Eight bytes are written where FileUtils.getDataDir puts this site's files, under the
        // file name the app looks for as the downloaded copy.
        val copy = File(FileUtils.getDataDir(app, "mysore-palace"), "about-mysore-palace.wav").apply { writeBytes(ByteArray(8)) }
        // Only the local file URI is registered, so READY here proves the offline copy was played
        // instead of the stream.
        playable(Uri.fromFile(copy).toString())
        val offline = Robolectric.buildActivity(SitesListActivity::class.java).setup().get()
        val list = offline.findViewById<RecyclerView>(R.id.rvList)
        // Offline, the same five sites come from the cache written during the online visit.
        waitUntil(30) { list.adapter?.itemCount == 5 }
        tapPlay(list, "Mysore Palace")
        waitUntil(30) { playing(offline) }
        assertEquals("About Mysore Palace", offline.text(R.id.tvTrackTitle))

        offline.findViewById<View>(R.id.ivClose).performClick()
        tapPlay(list, "Lalbagh Botanical Garden") // not downloaded
        // With no copy and no connection, the player view stays hidden and the connection snack
        // bar shows.
        assertEquals(View.GONE, offline.findViewById<View>(R.id.playerView).visibility)
        waitUntil(30) { offline.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == app.getString(R.string.internet_connection) }
    }
}
