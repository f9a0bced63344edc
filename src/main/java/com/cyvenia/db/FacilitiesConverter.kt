/*
 * Lets Room store a list of Facilities in one text column as a JSON array and rebuild it when
 * reading.
 */
package com.cyvenia.db

import androidx.room.TypeConverter
import com.cyvenia.model.dataObjectModels.Facilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FacilitiesConverter {
    @TypeConverter
    fun fromFacilities(value: List<Facilities>): String {
        val gson = Gson()
        val type = object : TypeToken<List<Facilities>>() {

        }.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toFacilities(value: String): List<Facilities> {
        val gson = Gson()
        // The TypeToken keeps the element type, so Gson yields Facilities items rather than
        // generic maps.
        val type = object : TypeToken<List<Facilities>>() {

        }.type
        return gson.fromJson(value, type)
    }
}
