/*
 * Holds one state entry parsed by Gson, with its name, id, thumbnail, subtitle and coming-soon
 * flag.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other models shown here, it does not implement Serializable.
 */
data class States(

    @SerializedName("stateName")
    var stateName: String? = null,
    @SerializedName("id")
    var id: String,
    @SerializedName("thumbnailImage")
    var thumbnailImage: String? = null,
    @SerializedName("comingSoon")
    var comingSoon: Boolean? = null,
    @SerializedName("subtitle")
    var subtitle: String? = null

)
