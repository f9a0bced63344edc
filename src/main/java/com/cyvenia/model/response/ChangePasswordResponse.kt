/*
 * Gson reads the returned "user" object; user stays null if the key is absent.
 */
package com.cyvenia.model.response

import com.cyvenia.model.dataObjectModels.User
import com.google.gson.annotations.SerializedName

data class ChangePasswordResponse(
    @SerializedName("user")
    var user: User? = null
)
