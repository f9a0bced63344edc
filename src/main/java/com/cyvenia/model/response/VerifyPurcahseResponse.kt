/*
 * Maps the JSON "message" string, which stays null when absent.
 */
package com.cyvenia.model.response

import com.google.gson.annotations.SerializedName

data class VerifyPurcahseResponse (
    @SerializedName(value = "message")
    var message: String? = null
)
