/*
 * Holds one slider entry for a city site, parsed from JSON by Gson.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable lets an entry be passed whole, and id is the only field callers must supply.
 */
data class CitySiteSlider (
    @SerializedName("name") var name:String? = null,
    @SerializedName("cardImage") var cardImage:String? = null,
    @SerializedName("fullDescription") var fullDescription:String? = null,
    @SerializedName("id") var id:String
):Serializable
