/*
 * Wraps the states Gson reads from the "stateList" key; stateList stays null when the key is
 * missing.
 */
package com.cyvenia.model.response

import com.cyvenia.model.dataObjectModels.States
import com.google.gson.annotations.SerializedName

data class StateListResponse (
    @SerializedName(value = "stateList")
    var stateList: ArrayList<States>? = null
)
