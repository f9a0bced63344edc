/*
 * Room type converter storing an AboutAudio field as JSON text, using a new Gson for each call.
 */
package com.cyvenia.db

import androidx.room.TypeConverter
import com.cyvenia.model.dataObjectModels.AboutAudio
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AboutAudioConverter {
    @TypeConverter
    fun fromAboutAudio(value: AboutAudio): String {
        val gson = Gson()
        return gson.toJson(value, object : TypeToken<AboutAudio>() {}.type)
    }

    @TypeConverter
    fun toAboutAudio(value: String): AboutAudio {
        val gson = Gson()
        return gson.fromJson(value, object : TypeToken<AboutAudio>() {}.type)
    }
}
