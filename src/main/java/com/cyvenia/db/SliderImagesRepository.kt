package com.cyvenia.db

import com.cyvenia.model.dataObjectModels.SliderImages

class SliderImagesRepository(private val sliderImagesDao: SliderImagesDao) {
    /**
     * Read once at construction, so later inserts are not reflected.
     */
    val allSliderImages = sliderImagesDao.getSliderImages()

    suspend fun insert(sliderImages: SliderImages){
        return sliderImagesDao.insertSliderImages(sliderImages)
    }
}
