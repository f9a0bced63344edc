/*
 * Room converts a list of StateCitySlider to and from a JSON string column using Gson. Both
 * directions build the same TypeToken, so elements keep their StateCitySlider type when read back.
 */
package com.cyvenia.db

import androidx.room.TypeConverter
import com.cyvenia.model.dataObjectModels.StateCitySlider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StateCitySliderConverter{
    @TypeConverter
    fun fromStateCitySlider(value: ArrayList<StateCitySlider>): String {
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic element type that a plain class
        // reference would lose.
        val type = object : TypeToken<ArrayList<StateCitySlider>?>() {}.type
        return gson.toJson(value, type)
    }
    @TypeConverter
    fun toStateCitySlider(value: String): ArrayList<StateCitySlider> {
        val gson = Gson()
        val type = object : TypeToken<ArrayList<StateCitySlider>?>() {}.type
        return gson.fromJson(value, type)
    }
}
