/*
 * Gson reads only the message key into message; it stays null when absent.
 */
package com.cyvenia.model.response

import com.google.gson.annotations.SerializedName

data class SendMobileOTPResponse (
    @SerializedName("message") var message : String? = null
)
