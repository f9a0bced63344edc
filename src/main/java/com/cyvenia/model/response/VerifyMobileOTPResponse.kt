/*
 * Maps the JSON "user" object into a User, null when absent.
 */
package com.cyvenia.model.response

import com.cyvenia.model.dataObjectModels.User
import com.google.gson.annotations.SerializedName

data class VerifyMobileOTPResponse (
    @SerializedName("user")
    var user: User? = null
)
