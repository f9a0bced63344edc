/*
 * Gson reads the JSON array pois into a list of Pois.
 */
package com.cyvenia.model.response

import com.cyvenia.model.dataObjectModels.Pois
import com.google.gson.annotations.SerializedName

data class SitePOTDetailsResponse (
    @SerializedName("pois") val pois: List<Pois>
)
