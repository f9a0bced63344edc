/*
 * Gson model for an error body; errors stays null when the JSON omits it.
 */
package com.cyvenia.network.retrofit

import com.cyvenia.model.dataObjectModels.Errors
import com.google.gson.annotations.SerializedName

data class ErrorApiResponse (

        @SerializedName("errors")
        var errors: Errors? = null


)
