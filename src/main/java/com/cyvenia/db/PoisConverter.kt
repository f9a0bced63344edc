/*
 * Lets Room keep a Pois list in one text column as a JSON array and rebuild it on read.
 */
package com.cyvenia.db

import androidx.room.TypeConverter
import com.cyvenia.model.dataObjectModels.Pois
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PoisConverter {
    @TypeConverter
    fun fromPois(value:List<Pois>): String {
        val gson = Gson()
        val type = object : TypeToken<List<Pois>>() {

        }.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toPois(value: String): List<Pois> {
        // The TypeToken keeps the Pois element type, which a plain List class would lose.
        val gson = Gson()
        val type = object : TypeToken<List<Pois>>() {

        }.type
        return gson.fromJson(value, type)
    }
}
