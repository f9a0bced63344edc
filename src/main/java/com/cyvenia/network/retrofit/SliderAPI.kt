package com.cyvenia.network.retrofit

import com.cyvenia.model.response.SliderResponse

import io.reactivex.Observable

import retrofit2.http.GET

/**
 * Interface exposing REST API endpoints of Slider resource
 *
 */
interface SliderAPI {
    /**
     * Takes no parameters. Each subscription sends a fresh GET.
     */
    @GET("slider/getImages")
    fun getSliderImages(): Observable<SliderResponse>

}
