package com.cyvenia.db

import com.cyvenia.model.dataObjectModels.SliderImages

class SliderImagesRepository(private val sliderImagesDao: SliderImagesDao) {
    /**
     * Read on each call, on the calling thread.
     */
    fun getAllSliderImages() = sliderImagesDao.getSliderImages()

    // The row key is generated, so an image already stored by an earlier load is not stored again.
    suspend fun insert(sliderImages: SliderImages){
        if (sliderImagesDao.getSliderImages().any { it.image == sliderImages.image }) return
        return sliderImagesDao.insertSliderImages(sliderImages)
    }
}
