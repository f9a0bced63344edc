/*
 * Room type converter that saves AboutSite fields as JSON strings and parses them back with Gson.
 */
package com.cyvenia.db

import androidx.room.TypeConverter
import com.cyvenia.model.dataObjectModels.AboutSite
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AboutSiteConverter {
    @TypeConverter
    fun fromAboutSite(value: AboutSite): String {
        val gson = Gson()
        return gson.toJson(value, object : TypeToken<AboutSite>() {}.type)
    }

    @TypeConverter
    fun toAboutSite(value: String): AboutSite {
        val gson = Gson()
        return gson.fromJson(value, object : TypeToken<AboutSite>() {}.type)
    }
}
