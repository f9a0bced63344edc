/*
 * Lets Room keep a KnowMore list in one text column as a JSON array and rebuild it on read.
 */
package com.cyvenia.db

import androidx.room.TypeConverter
import com.cyvenia.model.dataObjectModels.KnowMore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class KnowMoreConverter {
    @TypeConverter
    fun fromKnowMore(value: List<KnowMore>): String {
        val gson = Gson()
        val type = object : TypeToken<List<KnowMore>>() {

        }.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toKnowMore(value: String): List<KnowMore> {
        // A fresh Gson is made on each call, and the TypeToken keeps the element type.
        val gson = Gson()
        val type = object : TypeToken<List<KnowMore>>() {

        }.type
        return gson.fromJson(value, type)
    }
}
