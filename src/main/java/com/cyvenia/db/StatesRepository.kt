/*
 * Turns network state models into StateDbObject rows for StatesDao and reads them back. insert
 * stores a summary row with empty detail fields, and update later rebuilds that row from a details
 * response. update keeps the thumbnail, comingSoon and subtitle from the stored row, so insert
 * must run first for the same id.
 */
package com.cyvenia.db

import com.cyvenia.model.dataObjectModels.StateCitySlider
import com.cyvenia.model.dataObjectModels.States
import com.cyvenia.model.response.StateDetailsResponse

class StatesRepository(private val statesDao: StatesDao) {

    /**
     * The DAO call runs synchronously on the calling thread.
     */
    fun getAllStates(): List<StateDbObject> = statesDao.getStates()

    suspend fun insert(state: States) {

        // One placeholder slider entry with null fields and an empty id fills the list until
        // update swaps in the real cities.
        val stateSliderObject = StateCitySlider(null,null,null,"")
        val stateSliderList: ArrayList<StateCitySlider> = ArrayList()
        stateSliderList.add(stateSliderObject)
        val stateDbObject =
            StateDbObject(state.stateName, state.id, state.thumbnailImage, state.comingSoon, state.subtitle, null, null, null, null ,
                stateSliderList,null)
        statesDao.insertState(stateDbObject)
    }

    suspend fun update(state: StateDetailsResponse){
        // Needs a row already stored for this id: the first match supplies the summary fields
        // copied over below.
        val statesArray = statesDao.getState(state.id)
        val stateSliderList: ArrayList<StateCitySlider> = ArrayList()
        // cities must be non-null. Each city becomes one slider entry, kept in the response's
        // order, replacing the placeholder from insert.
        for (data in state.cities!!) {
            val stateSliderObject = StateCitySlider(data.name, data.cardImage, data.fullDescription, data.id)
            stateSliderList.add(stateSliderObject)
        }
        val stateDbObject =
            StateDbObject(state.stateName,state.id,statesArray[0].thumbnailImage,statesArray[0].comingSoon,statesArray[0].subtitle,state.stateImage,state.shortDescription,state.countryName,state.fullDescription,stateSliderList,state.countryId)
        statesDao.updateState(stateDbObject)

    }

    suspend fun getStateDetails(id: String): List<StateDbObject> {
        return statesDao.getState(id)
    }
}
