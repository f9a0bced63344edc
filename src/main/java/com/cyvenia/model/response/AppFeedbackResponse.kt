/*
 * Gson reads the success and msg strings; either stays null if its key is missing.
 */
package com.cyvenia.model.response

import com.google.gson.annotations.SerializedName

data class AppFeedbackResponse(
    @SerializedName("success")
    var success: String? = null,
    @SerializedName("msg")
    var msg: String? = null
)
