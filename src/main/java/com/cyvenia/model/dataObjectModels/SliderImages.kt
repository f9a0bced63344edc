package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field has a default, so Gson uses the no-arg constructor and a missing imageOrder stays 0.
 */
data class SliderImages(

    @SerializedName("imageOrder")
    var imageOrder: Int? = 0,

    @SerializedName("image")
    var image: String? = null


): Serializable
