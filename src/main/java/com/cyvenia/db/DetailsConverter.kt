/*
 * Lets Room store a Details object in one text column as JSON and read it back.
 */
package com.cyvenia.db

import androidx.room.TypeConverter
import com.cyvenia.model.dataObjectModels.Details
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DetailsConverter {
    @TypeConverter
    fun fromDetails(value: Details): String {
        val gson = Gson()
        val type = object : TypeToken<Details>() {

        }.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toDetails(value: String): Details {
        val gson = Gson()
        val type = object : TypeToken<Details>() {

        }.type
        // Reads with the same type that fromDetails writes, so the two methods must change
        // together.
        return gson.fromJson(value, type)
    }
}
