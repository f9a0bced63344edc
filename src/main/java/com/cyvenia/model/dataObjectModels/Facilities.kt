/*
 * Holds one facility of a site, with its id, name and icon. It is Serializable so a Details object
 * holding it can be serialized.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Facilities(
    @SerializedName("_id")
    val _id: String,
    @SerializedName("facilityName")
    val facilityName: String,
    @SerializedName("icon")
    val icon: String
): Serializable
