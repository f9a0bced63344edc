/*
 * Gson fills sites from the JSON array sites and proximity from a boolean key; sites stays null
 * when absent.
 */
package com.cyvenia.model.response

import com.cyvenia.model.dataObjectModels.Sites
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SiteSearchResponse (
    @SerializedName("sites") var sites : ArrayList<Sites>? = null,
    @SerializedName("proximity") var proximity : Boolean
        )
