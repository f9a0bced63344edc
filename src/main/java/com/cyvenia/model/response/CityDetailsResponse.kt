package com.cyvenia.model.response

import com.cyvenia.model.dataObjectModels.Sites
import com.google.gson.annotations.SerializedName

/**
 * Property names match the JSON keys, except that the "ShortDescription" key is capitalised. Each
 * field stays null if its key is missing.
 */
data class CityDetailsResponse(
    @SerializedName("id")
    var id : String? = null,
    @SerializedName("cityName")
    var cityName : String? = null,
    @SerializedName("cityImage")
    var cityImage : String? = null,
    @SerializedName("ShortDescription")
    var shortDescription : String? = null,
    @SerializedName("stateName")
    var stateName : String? = null,
    @SerializedName("fullDescription")
    var fullDescription : String? = null,
    @SerializedName("sites")
    var sites : ArrayList<Sites>? = null
)
