/*
 * Holds one rule record parsed by Gson: an id, an icon string and the rule text.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Rules(

    @SerializedName("_id")
    val _id: String,

    @SerializedName("icon")
    val icon: String,

    @SerializedName("rule")
    val rule: String

): Serializable
