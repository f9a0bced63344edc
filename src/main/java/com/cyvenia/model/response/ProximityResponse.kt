/*
 * Pairs a proximity flag with site Details; the JSON key site fills the property named sites.
 */
package com.cyvenia.model.response

import com.cyvenia.model.dataObjectModels.Details
import com.google.gson.annotations.SerializedName

data class ProximityResponse (
    @SerializedName("proximity") var proximity: Boolean,
    @SerializedName("site") var sites : Details
        )
