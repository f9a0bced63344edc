/*
 * Lets Room store a list of Sites as one JSON text column and rebuild the list when it reads that
 * column.
 */
package com.cyvenia.db

import androidx.room.TypeConverter
import com.cyvenia.model.dataObjectModels.Sites
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SitesConverter {

    @TypeConverter
    fun fromSites(value: ArrayList<Sites>): String {
        val gson = Gson()
        // The anonymous TypeToken keeps the ArrayList<Sites> element type, which erasure would
        // otherwise drop, so Gson builds Sites objects rather than maps.
        val type =
            object : TypeToken<ArrayList<Sites>>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toSites(value: String): ArrayList<Sites> {
        val gson = Gson()
        val type =
            object : TypeToken<ArrayList<Sites>>() {}.type
        return gson.fromJson(value, type)
    }
}
