/*
 * Gson fills sites from the JSON array sites; it stays null if the key is absent.
 */
package com.cyvenia.model.response

import com.cyvenia.model.dataObjectModels.Sites
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class NearbySitesListResponse (
    @SerializedName("sites" ) var sites : ArrayList<Sites>? = null
)
