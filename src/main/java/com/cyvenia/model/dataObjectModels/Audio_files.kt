/*
 * Gson-only model for one audio entry with required fields. Unlike the audio entities, it has no
 * table, and its id lands in _id.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Audio_files (
    @SerializedName("id")
    val _id: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("file")
    val file : String,

    @SerializedName("description")
    val description : String
) : Serializable
