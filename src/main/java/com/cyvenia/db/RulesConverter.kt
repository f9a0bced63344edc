/*
 * Lets Room keep a Rules list in one text column as a JSON array and rebuild it on read.
 */
package com.cyvenia.db

import androidx.room.TypeConverter
import com.cyvenia.model.dataObjectModels.Rules
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RulesConverter {
    @TypeConverter
    fun fromRules(value: List<Rules>): String {
        val gson = Gson()
        val type = object : TypeToken<List<Rules>>() {

        }.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toRules(value: String): List<Rules> {
        val gson = Gson()
        val type = object : TypeToken<List<Rules>>() {

        }.type
        // Parses with the same list type that fromRules writes, so the two methods must change
        // together.
        return gson.fromJson(value, type)
    }
}
