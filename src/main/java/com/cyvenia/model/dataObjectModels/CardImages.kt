/*
 * Holds one card image entry read from JSON through Gson.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Each SerializedName key must match the JSON exactly, including the capitalized description keys.
 */
data class CardImages (
    @SerializedName("order") val order: Int,
    @SerializedName("file") val file: String,
    @SerializedName("ShortDescription") val shortDescription: String,
    @SerializedName("FullDescription") val fullDescription: String
):Serializable
