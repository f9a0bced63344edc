/*
 * Opens state and city details from the home tiles and checks the texts and page counts. From a
 * city's site card, it checks that the site's about-audio plays. Offline, a state whose details
 * were fetched once is shown from Room. A state that was listed but never opened shows the
 * connection message instead. guest, waitForFeed, tiles, text, firstPage and goOffline are shared
 * helpers called here and in AboutAudioTest.
 */
package com.cyvenia.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyvenia.AppTestSupport
import com.cyvenia.R
import com.cyvenia.view.ui.cities.CityDetailActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.states.StatesDetailActivity
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** State detail (job 13) and city detail (job 14), from the home tiles, and offline from Room. */
@RunWith(RobolectricTestRunner::class)
class DetailsTest : AppTestSupport() {

    /**
     * The trending list shows states only after the states tab is chosen. That happens once the
     * feed has loaded.
     */
    private fun homeOnStatesTab(): DashboardActivity {
        val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        waitForFeed(home)
        home.findViewById<View>(R.id.llStates).performClick()
        return home
    }

    /**
     * Launched directly with the id extra, without going through a home tile.
     */
    private fun stateDetail(id: String): StatesDetailActivity = Robolectric.buildActivity(
        StatesDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), StatesDetailActivity::class.java).putExtra("id", id)
    ).setup().get()

    @Test
    fun stateTileOpensItsCitiesAndCityCardOpensItsSites() {
        guest()
        val home = homeOnStatesTab()
        home.findViewById<RecyclerView>(R.id.rvTrendingPlaces).tiles()[0].performClick() // Karnataka
        val state = next<StatesDetailActivity>(home)
        // Waits until the state name is filled, which shows the detail response has arrived,
        // before checking the other texts.
        waitUntil(30) { state.text(R.id.tvStateName) == "Karnataka" }
        assertEquals("Royal palaces, gardens and temples of the south.", state.text(R.id.shortDescription))
        assertEquals("Cities in Karnataka", state.text(R.id.tvCitiesInState))
        // Karnataka has two cities, and each one is a page of the pager.
        assertEquals(2, state.findViewById<ViewPager>(R.id.pagerCitiesInState).adapter!!.count)

        // The first city page is Bengaluru, and tapping its card opens the city detail.
        val card = firstPage(state.findViewById(R.id.pagerCitiesInState))
        assertEquals("Bengaluru", card.findViewById<TextView>(R.id.cityName).text.toString())
        card.performClick()
        val city = next<CityDetailActivity>(state)
        // The city screen reuses the state screen's ids: tvStateName holds the city name and
        // tvCountryName the state name.
        waitUntil(30) { city.text(R.id.tvStateName) == "Bengaluru" }
        assertEquals("Karnataka", city.text(R.id.tvCountryName))
        assertEquals("Sites in Bengaluru", city.text(R.id.tvCitiesInState))
        // Bengaluru has two sites, and Lalbagh Botanical Garden is the first.
        assertEquals(2, city.findViewById<ViewPager>(R.id.pagerCitiesInState).adapter!!.count)
        val site = firstPage(city.findViewById(R.id.pagerCitiesInState))
        assertEquals("Lalbagh Botanical Garden", site.findViewById<TextView>(R.id.cityName).text)

        // job 15 from a city tile: its site's about-audio plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "audio/about-lalbagh.wav"), ShadowMediaPlayer.MediaInfo(1000, 0))
        // Only READY is awaited here, not playWhenReady as AboutAudioTest also checks.
        site.findViewById<View>(R.id.ivPlayAudio).performClick()
        waitUntil(30) { city.simpleExoplayer?.playbackState == Player.STATE_READY }
        assertEquals("Lalbagh Botanical Garden", city.text(R.id.tvAboutSite))
    }

    @Test
    fun offlineStateDetailFromRoomElseConnectionMessage() {
        guest()
        homeOnStatesTab() // the home list stores the states; a detail visit adds the details to its row
        Thread.sleep(300)
        // An online visit to the detail adds its cities to the stored Rajasthan row.
        val online = stateDetail("rajasthan")
        waitUntil(30) { online.text(R.id.tvStateName) == "Rajasthan" }
        Thread.sleep(300) // the cache write runs on IO

        goOffline()
        val offline = stateDetail("rajasthan")
        waitUntil(30) { offline.text(R.id.tvStateName) == "Rajasthan" }
        // Offline, Rajasthan's single city comes from the row the online visit stored.
        assertEquals(1, offline.findViewById<ViewPager>(R.id.pagerCitiesInState).adapter!!.count)

        val uncached = stateDetail("karnataka") // listed, never opened
        val message = RuntimeEnvironment.getApplication().getString(R.string.internet_connection)
        // Karnataka's row has no details, so offline its detail shows the connection snack bar.
        waitUntil(30) { uncached.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == message }
    }
}
