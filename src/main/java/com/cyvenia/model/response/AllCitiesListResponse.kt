/*
 * Gson maps the JSON "cityList" array onto cities, which stays null if absent.
 */
package com.cyvenia.model.response

import com.cyvenia.model.dataObjectModels.City
import com.google.gson.annotations.SerializedName

data class AllCitiesListResponse(
    @SerializedName("cityList")
    var cities : ArrayList<City>? = null
)
