/*
 * Room type converter that stores a BeforeYouGoAudio value as a JSON string and rebuilds it with
 * Gson when reading.
 */
package com.cyvenia.db

import androidx.room.TypeConverter
import com.cyvenia.model.dataObjectModels.BeforeYouGoAudio
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class BeforeYouGoAudioConverter {

    @TypeConverter
    fun fromBeforeYouGoAudio(value: BeforeYouGoAudio): String {
        val gson = Gson()
        return gson.toJson(value, object : TypeToken<BeforeYouGoAudio>() {}.type)
    }

    @TypeConverter
    fun toBeforeYouGoAudio(value: String): BeforeYouGoAudio {
        val gson = Gson()
        return gson.fromJson(value, object : TypeToken<BeforeYouGoAudio>() {}.type)
    }

}
