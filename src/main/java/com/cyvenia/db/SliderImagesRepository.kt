package com.cyvenia.db

import com.cyvenia.model.dataObjectModels.SliderImages

class SliderImagesRepository(private val sliderImagesDao: SliderImagesDao) {
    /**
     * Read on each call, on the calling thread.
     */
    fun getAllSliderImages() = sliderImagesDao.getSliderImages()

    suspend fun insert(sliderImages: SliderImages){
        return sliderImagesDao.insertSliderImages(sliderImages)
    }
}
