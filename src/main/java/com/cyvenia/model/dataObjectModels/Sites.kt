/*
 * Describes one site as Gson reads it from JSON: its city, coordinates, thumbnail, short
 * description, a coming-soon flag and a nested AboutAudio.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property except id and distanceFromCurrent defaults to null. distanceFromCurrent has no
 * SerializedName, so Gson matches it by its own property name, and Kotlin callers must always pass
 * it.
 */
data class Sites(

    @SerializedName("id")
    var id: String,
    @SerializedName("cityName")
    var cityName: String? = null,
    @SerializedName("cityId")
    var cityId: String? = null,
    @SerializedName("siteName")
    var siteName: String? = null,
    @SerializedName("siteLatitude")
    var siteLatitude: Double? = null,
    @SerializedName("siteLongitude")
    var siteLongitude: Double? = null,
    @SerializedName("thumbnailImage")
    var thumbnailImage: String? = null,
    @SerializedName("shortDescription")
    var shortDescription: String? = null,
    @SerializedName("comingSoon")
    var comingSoon: Boolean? = null,
    @SerializedName("aboutAudio")
    var aboutAudio: AboutAudio? = null,

    var distanceFromCurrent: Float

): Serializable
