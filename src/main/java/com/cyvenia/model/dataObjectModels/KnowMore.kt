/*
 * Gson-mapped record of a heading, link and description.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The _id property is read from the JSON key id, not _id.
 */
data class KnowMore(
    @SerializedName("id")
    val _id: String,
    @SerializedName("heading")
    val heading: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("description")
    val description: String
): Serializable
