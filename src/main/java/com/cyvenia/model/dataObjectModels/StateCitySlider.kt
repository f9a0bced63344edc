/*
 * Carries one city card for a slider, as Gson reads it from JSON.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key cityName fills the property called name, and id is the only property without a
 * default.
 */
data class StateCitySlider(

    @SerializedName("cityName")
    var name: String? = null,
    @SerializedName("cardImage")
    var cardImage: String? = null,
    @SerializedName("fullDescription")
    var fullDescription: String? = null,
    @SerializedName("id")
    var id: String

): Serializable
