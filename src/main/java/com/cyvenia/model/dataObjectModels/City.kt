/*
 * Holds one city record parsed from JSON by Gson, with every field mutable.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName

/**
 * Only id has no default, so Kotlin callers must pass it; any other field the JSON omits is null,
 * and a null comingSoon must be handled apart from false.
 */
data class City (
    @SerializedName("version") var version:String? = null,
    @SerializedName("id") var id:String,
    @SerializedName("cityName") var cityName:String? = null,
    @SerializedName("thumbnailImage") var thumbnailImage:String? = null,
    @SerializedName("cardImage") var cardImage:String? = null,
    @SerializedName("imgDescription") var imgDescription:String? = null,
    @SerializedName("fullDescription") var fullDescription:String? = null,
    @SerializedName("comingSoon") var comingSoon:Boolean? = null,
    @SerializedName("stateId") var stateId:String? = null,
    @SerializedName("__v") var __v:String? = null,
    @SerializedName("stateName") var stateName:String? = null,
)
