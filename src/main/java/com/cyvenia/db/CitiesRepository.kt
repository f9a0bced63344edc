/*
 * Builds CityDbObject rows from network city models and hands them to CitiesDao, while reads pass
 * straight through. A city must be inserted before update is called for its id, because update
 * reads the stored row to fill the fields a details response lacks.
 */
package com.cyvenia.db

import androidx.annotation.WorkerThread
import com.cyvenia.model.dataObjectModels.AboutAudio
import com.cyvenia.model.dataObjectModels.City
import com.cyvenia.model.dataObjectModels.Sites
import com.cyvenia.model.response.CityDetailsResponse

@WorkerThread
class CitiesRepository(private val citiesDao: CitiesDao) {

    /**
     * Queried on each call, on the calling thread.
     */
    fun getAllCities(): List<CityDbObject> = citiesDao.getCities()

    // Stores the city with a single placeholder site until its details are loaded
    suspend fun insert(city: City) {
        val audio = AboutAudio("", null, null, null)
        val site = Sites("", null, null, null, null, null, null, null, null, audio, 0.0F)
        val siteList = arrayListOf<Sites>()
        siteList.add(site)
        val cityDb = CityDbObject(
            city.version, city.id, city.cityName,
            city.thumbnailImage, city.cardImage, city.imgDescription, city.fullDescription,
            city.comingSoon, city.stateId, city.__v, city.stateName, null, null, siteList
        )
        // Because insertCity replaces on conflict, inserting an already stored city again resets
        // its details fields to null and its sites to the placeholder.
        citiesDao.insertCity(cityDb)
    }

    suspend fun getCityDetails(id: String): List<CityDbObject> {
        return citiesDao.getCity(id)
    }


    // Merges the fetched details into the stored city, keeping its list-level fields
    suspend fun update(city: CityDetailsResponse) {
        // Throws if the response id is null or if no row has that id, since cityDb[0] is read
        // below.
        val cityDb = citiesDao.getCity(city.id!!)
        val siteList = arrayListOf<Sites>()
        // A null sites list throws here, while an empty one stores the city with no sites.
        for (s in city.sites!!){
            siteList.add(s)

        }
        val cityDbObject = CityDbObject(cityDb[0].version, city.id!!, city.cityName, cityDb[0].thumbnailImage, cityDb[0].cardImage, cityDb[0].imgDescription, city.fullDescription,
        cityDb[0].comingSoon, cityDb[0].stateId, cityDb[0].__v, city.stateName, city.cityImage, city.shortDescription, siteList)
        citiesDao.updateCity(cityDbObject)
    }

}
