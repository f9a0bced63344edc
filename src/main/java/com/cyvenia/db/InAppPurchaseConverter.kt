/*
 * Lets Room store an InAppPurchase object in one text column as JSON and read it back.
 */
package com.cyvenia.db

import androidx.room.TypeConverter
import com.cyvenia.model.dataObjectModels.InAppPurchase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class InAppPurchaseConverter {
    @TypeConverter
    fun fromAboutSite(value: InAppPurchase): String {
        val gson = Gson()
        val type = object : TypeToken<InAppPurchase>() {

        }.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toAboutSite(value: String):InAppPurchase {
        val gson = Gson()
        val type = object : TypeToken<InAppPurchase>() {

        }.type
        // Reads with the same type that fromAboutSite writes, so the two methods must change
        // together.
        return gson.fromJson(value, type)
    }
}
