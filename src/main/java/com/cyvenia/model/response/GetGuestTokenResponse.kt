/*
 * Gson fills token from the JSON key token; it stays null when the key is absent.
 */
package com.cyvenia.model.response

import com.google.gson.annotations.SerializedName

data class GetGuestTokenResponse (@SerializedName("token") var token : String? = null)
