/*
 * Holds an error's optional text, read from the "message" key.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName

data class Errors(
    @SerializedName("message")
    var message: String? = null
)
