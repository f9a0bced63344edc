/*
 * Models a point of interest parsed by Gson: location, radius, ids, card images, audio tracks,
 * text and ordering.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Some property names differ from their JSON keys: circum comes from radius and pOIName from
 * POIName. autoPlayed has no annotation, so Gson matches it by its own name, and it is the only
 * var.
 */
data class Pois(
    @SerializedName("proximity")
    val proximity: Boolean,
    @SerializedName("poiId")
    val poiId: String,
    @SerializedName("POIName")
    val pOIName: String,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("altitude")
    val altitude: Int,
    @SerializedName("radius")
    val circum: Int,
    @SerializedName("siteId")
   val siteId: String,
    @SerializedName("cityId")
    val cityId: String,
    @SerializedName("cardImages")
    val cardImages: List<CardImages>,
    @SerializedName("main_audio")
    val main_audio: List<Main_audio>,
    @SerializedName("about")
    val about: String,
    @SerializedName("poiMapImage")
    val poiMapImage: String,
    @SerializedName("verifiedUser")
    val verifiedUser: Boolean,
    @SerializedName("poiOrder")
    val poiOrder: Int,
    @SerializedName("totalSize")
    val totalSize: Int,
    var autoPlayed: Boolean
) : Serializable
