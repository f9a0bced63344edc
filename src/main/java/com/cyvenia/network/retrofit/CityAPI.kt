/*
 * Declares the Retrofit endpoints for city data: a full list, and a detail lookup that puts an id
 * into the path.
 */
package com.cyvenia.network.retrofit

import com.cyvenia.model.response.AllCitiesListResponse
import com.cyvenia.model.response.CityDetailsResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Interface exposing REST API endpoints of City resource
 *
 */
interface CityAPI {

    @POST("city/otherCitiesList")
    fun otherCitiesList()

    @GET("city/getAllCitiesList")
    fun getAllCitiesList(): Observable<AllCitiesListResponse>

    /**
     * The id is URL-encoded into {id}, so "a b" becomes a%20b.
     */
    @GET("city/cityDetail/{id}")
    fun cityDetail(@Path("id") id: String): Observable<CityDetailsResponse>

}
