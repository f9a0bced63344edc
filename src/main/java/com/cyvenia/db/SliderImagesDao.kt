/*
 * Room queries and inserts for slider image rows, with reads running on the caller's thread.
 */
package com.cyvenia.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.cyvenia.model.dataObjectModels.SliderImages

@Dao
interface SliderImagesDao {
    @Query("SELECT * FROM sliderImages")
    fun getSliderImages(): List<SliderImages>

    @Insert
    suspend fun insertSliderImages(sliderImages: SliderImages)

}
