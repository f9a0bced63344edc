/*
 * Wraps the site Details read from the JSON key details and implements java.io.Serializable.
 */
package com.cyvenia.model.response

import com.cyvenia.model.dataObjectModels.Details
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SiteDetailsResponse (
    @SerializedName("details") val details: Details
        ) : Serializable
