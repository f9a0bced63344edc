/*
 * Gson fills imagesList from the JSON key imageList, whose spelling differs from the property; it
 * stays null when absent.
 */
package com.cyvenia.model.response

import com.cyvenia.model.dataObjectModels.SliderImages
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SliderResponse (
    @SerializedName("imageList" ) var imagesList : ArrayList<SliderImages> ?= null
)
