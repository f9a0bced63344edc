package com.cyvenia.network.retrofit

import com.cyvenia.model.response.SiteDetailsResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Interface exposing REST API endpoints of Site Tour resource
 *
 */
interface SiteTourAPI {
    /**
     * The leading slash resolves against the host root, so any path prefix in the base URL is
     * dropped here.
     */
    @GET("/siteTour/getDetails/{id}")
    fun getSiteTourDetails(@Path("id") id: String): Observable<SiteDetailsResponse>

}
