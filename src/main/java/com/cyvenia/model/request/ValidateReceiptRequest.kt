/*
 * Gson request body with a receipt and a product identifier, both non-null strings that callers
 * must always supply.
 */
package com.cyvenia.model.request

import com.google.gson.annotations.SerializedName

data class ValidateReceiptRequest(
@SerializedName("receipt")
var receipt: String,

@SerializedName("productIdentifier")
var productIdentifier: String
)
