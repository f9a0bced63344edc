/*
 * Holds one state's details as Gson reads them from JSON, each property bound to its key by
 * @SerializedName; only id lacks a default.
 */
package com.cyvenia.model.response

import com.cyvenia.model.dataObjectModels.StateCitySlider
import com.google.gson.annotations.SerializedName

/**
 * The JSON key for shortDescription starts with a capital S, so the annotation value must keep
 * that case.
 */
data class StateDetailsResponse (
    @SerializedName("id")
    var id: String,

    @SerializedName(value = "stateName")
    var stateName : String?=null,

    @SerializedName(value = "stateImage")
    var stateImage : String?=null,

    @SerializedName(value = "ShortDescription")
    var shortDescription : String?=null,

    @SerializedName(value = "countryName")
    var countryName : String?=null,

    @SerializedName(value = "fullDescription")
    var fullDescription : String?=null,

    @SerializedName(value = "cities")
    var cities : ArrayList<StateCitySlider>?=null,

    @SerializedName("countryId")
    var countryId: Int? = null,
)
