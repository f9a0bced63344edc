/*
 * Lets Room keep a list of Audio_files in one text column as a JSON array.
 */
package com.cyvenia.db

import androidx.room.TypeConverter
import com.cyvenia.model.dataObjectModels.Audio_files
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AudioFilesConverter {

    @TypeConverter
    fun fromAudioFiles(value: List<Audio_files>): String {
        val gson = Gson()
        return gson.toJson(value, object : TypeToken<List<Audio_files>>() {}.type)
    }

    @TypeConverter
    fun toAudioFiles(value: String): List<Audio_files> {
        val gson = Gson()
        // The TypeToken carries the element type, so Gson rebuilds Audio_files objects.
        return gson.fromJson(value, object : TypeToken<List<Audio_files>>() {}.type)
    }
}
