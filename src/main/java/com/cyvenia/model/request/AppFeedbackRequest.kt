/*
 * Gson request body holding one nullable text value under the JSON key "string", defaulting to
 * null.
 */
package com.cyvenia.model.request

import com.google.gson.annotations.SerializedName

data class AppFeedbackRequest(
@SerializedName("string")
var string: String? = null
)
