package com.cyvenia.model.dataObjectModels

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field has a default, so Gson uses the no-arg constructor and a missing imageOrder stays 0.
 */
@Entity(tableName = "sliderImages")
data class SliderImages(

    @SerializedName("imageOrder")
    var imageOrder: Int? = 0,

    @SerializedName("image")
    var image: String? = null,

    // Local row key only; the server does not send it.
    @PrimaryKey(autoGenerate = true)
    var sliderId: Int = 0

): Serializable
