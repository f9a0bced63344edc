/*
 * Holds purchase data: whether bought, the price and a product identifier. isPurchased is mutable,
 * so it can change after parsing.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InAppPurchase(
    @SerializedName("isPurchased")
    var isPurchased: Boolean,
    @SerializedName("price")
    val price: Int,
    @SerializedName("productIdentifier")
    val productIdentifier: String
): Serializable
