/*
 * Gson fills user and message from the matching JSON keys; each stays null when its key is
 * missing.
 */
package com.cyvenia.model.response

import com.cyvenia.model.dataObjectModels.User
import com.google.gson.annotations.SerializedName

data class SaveProfileDetailsResponse (
   @SerializedName("user")  var user : User?=null,
    @SerializedName("message") var message : String?=null
)
