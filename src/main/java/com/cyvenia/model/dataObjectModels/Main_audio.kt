/*
 * Describes one audio entry as Gson reads it from JSON, with its ids, names, file references, and
 * the durations and sizes of both the cut and full versions.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Durations stay as strings and sizes as Int, as the JSON gives them. Serializable matters because
 * Pois holds a list of these.
 */
data class Main_audio(
    @SerializedName("_id")
    val _id: String,
    @SerializedName("__v")
    val __v: Int,
    @SerializedName("audio_type")
    val audio_type: String,
    @SerializedName("cutAudioSize")
    val cutAudioSize: Int,
    @SerializedName("cutDuration")
    val cutDuration: String,
    @SerializedName("displayName")
    val displayName: String,
   @SerializedName("file")
    val file: String,
    @SerializedName("fullAudioSize")
    val fullAudioSize: Int,
    @SerializedName("fullDuration")
    val fullDuration: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("poiId")
    val poiId: String,
    @SerializedName("privateFile")
    val privateFile: String,
    @SerializedName("duration")
    val duration: String,
    @SerializedName("size")
    val size: Int
) : Serializable
