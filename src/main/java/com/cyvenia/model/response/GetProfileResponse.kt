/*
 * Gson reads the JSON object user into user; it stays null when the key is absent.
 */
package com.cyvenia.model.response

import com.cyvenia.model.dataObjectModels.User
import com.google.gson.annotations.SerializedName

data class GetProfileResponse (
  @SerializedName("user") var user : User? = null
)
