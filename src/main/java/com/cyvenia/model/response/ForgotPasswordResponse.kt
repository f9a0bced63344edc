/*
 * Gson reads the "message" text; message stays null if the key is missing.
 */
package com.cyvenia.model.response

import com.google.gson.annotations.SerializedName

data class ForgotPasswordResponse(
    @SerializedName("message")
    var message: String? = null
)
