package com.cyvenia.network.retrofit

import com.cyvenia.model.request.SitePOIDetailsRequest
import com.cyvenia.model.response.SitePOTDetailsResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Interface exposing REST API endpoints of Point Of Interest resource
 *
 */
interface POIAPI {
    @POST("poi/orderPoisByDistance")
    fun orderPoisByDistance()

    /**
     * The POI request goes in the body, so the URL path is the same for every call.
     */
    @POST("poi/sitePOIDetails")
    fun sitePOIDetails(@Body sitePOIDetailsRequest: SitePOIDetailsRequest): Observable<SitePOTDetailsResponse>

}
