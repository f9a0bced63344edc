/*
 * Lets Room keep a Main_audio list in one text column as a JSON array and rebuild it on read.
 */
package com.cyvenia.db

import androidx.room.TypeConverter
import com.cyvenia.model.dataObjectModels.Main_audio
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MainAudioConverter {
    @TypeConverter
    fun fromMainAudio(value: List<Main_audio>): String {
        val gson = Gson()
        val type = object : TypeToken<List<Main_audio>>() {

        }.type
        // The output is a JSON array, and toMainAudio must be able to parse exactly this form.
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toMainAudio(value: String): List<Main_audio> {
        val gson = Gson()
        val type = object : TypeToken<List<Main_audio>>() {

        }.type
        return gson.fromJson(value, type)
    }
}
