/*
 * Lets Room keep a list of CardImages in a single text column as a JSON array, converted by Gson.
 */
package com.cyvenia.db

import androidx.room.TypeConverter
import com.cyvenia.model.dataObjectModels.CardImages
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CardImagesConverter {

    @TypeConverter
    fun fromCardImages(value: List<CardImages>): String {
        val gson = Gson()
        return gson.toJson(value, object : TypeToken<List<CardImages>>() {}.type)
    }

    @TypeConverter
    fun toCardImages(value: String): List<CardImages> {
        val gson = Gson()
        // The generic TypeToken keeps the element type, giving CardImages items rather than plain
        // maps.
        return gson.fromJson(value, object : TypeToken<List<CardImages>>() {}.type)
    }

}
