/*
 * Checks the state and city repositories against Room. An inserted row comes back with a single
 * placeholder child whose id is an empty string. An update from a detail response then fills in
 * some fields and leaves others as inserted. Each test closes and destroys the database singleton
 * afterwards, so the next one starts from empty tables.
 */
package com.cyvenia.db

import android.app.Application
import com.cyvenia.model.dataObjectModels.AboutAudio
import com.cyvenia.model.dataObjectModels.City
import com.cyvenia.model.dataObjectModels.Sites
import com.cyvenia.model.dataObjectModels.StateCitySlider
import com.cyvenia.model.dataObjectModels.States
import com.cyvenia.model.response.CityDetailsResponse
import com.cyvenia.model.response.StateDetailsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatesCitiesRepositoryTest {

    @After
    fun closeDb() {
        AppDb.INSTANCE?.close()
        AppDb.destroyDataBase()
    }

    private fun db() = AppDb.getAppDataBase(RuntimeEnvironment.getApplication())!!

    @Test
    fun storesAndUpdatesState() = runBlocking(Dispatchers.IO) {
        val repository = StatesRepository(db().statesDao())

        repository.insert(States("Kerala", "state1", "thumb.png", false, "God's own country"))
        // A state inserted without cities reads back with exactly one city, and that city's id is
        // empty.
        assertEquals("", repository.getStateDetails("state1").single().cities!!.single().id)

        // The response brings state.png, a short description, one city and country id 91.
        repository.update(
            StateDetailsResponse(
                "state1", "Kerala", "state.png", "short", "India", "full",
                arrayListOf(StateCitySlider("Kochi", "card.png", "port city", "city1")), 91
            )
        )
        val state = repository.getAllStates().single()
        // The thumbnail stays as inserted rather than taking the response's state.png. The short
        // description, city list and country id come from the response.
        assertEquals("thumb.png", state.thumbnailImage)
        assertEquals("short", state.shortDescription)
        assertEquals("city1", state.cities!!.single().id)
        assertEquals(91, state.countryId)
    }

    @Test
    fun storesAndUpdatesCity() = runBlocking(Dispatchers.IO) {
        val repository = CitiesRepository(db().citiesDao())

        // The city is inserted with no sites, so its site list reads back as one entry with an
        // empty id.
        repository.insert(City(id = "city1", cityName = "Kochi", thumbnailImage = "thumb.png", stateId = "state1"))
        assertEquals("", repository.getCityDetails("city1").single().sites!!.single().id)

        // A site with null coordinates, images and description, and a bare about-audio, is enough
        // to be stored as a city's site.
        val site = Sites("site1", "Kochi", "city1", "Fort", null, null, null, null, false, AboutAudio("a1"), 0f)
        repository.update(
            CityDetailsResponse("city1", "Kochi", "city.png", "short", "Kerala", "full", arrayListOf(site))
        )
        val city = repository.getAllCities().single()
        // As with states, the thumbnail stays as inserted and the state id survives the update.
        // The short description and sites come from the response.
        assertEquals("thumb.png", city.thumbnailImage)
        assertEquals("state1", city.stateId)
        assertEquals("short", city.shortDescription)
        assertEquals("site1", city.sites!!.single().id)
    }
}
