/*
 * Gson request body pairing an id with a platform value, both nullable and defaulting to null.
 */
package com.cyvenia.model.request

import com.google.gson.annotations.SerializedName

data class SitePOIDetailsRequest(
@SerializedName("id")
var id: String? = null,
@SerializedName("platform")
var platform: String? = null
)
