/*
 * Declares the Retrofit endpoints for sites: receipt validation, text search, and lookups by
 * location, with coordinates sent as query parameters.
 */
package com.cyvenia.network.retrofit

import com.cyvenia.model.request.ValidateReceiptRequest
import com.cyvenia.model.response.NearbySitesListResponse
import com.cyvenia.model.response.ProximityResponse
import com.cyvenia.model.response.VerifyPurcahseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Interface exposing REST API endpoints of Site resource
 *
 */
interface SiteAPI {
    @POST("admin/packages/validateReciept")
    fun verifyPurchaseSite(@Body validateReceiptRequest: ValidateReceiptRequest): Observable<VerifyPurcahseResponse>

    /**
     * Builds a query such as site/search?lat=12.5&long=77.6&text=fort. The Kotlin parameter
     * longitude maps to the key long, and the text is URL-encoded.
     */
    @GET("site/search")
    fun searchSites(@Query("lat") lat: Double, @Query("long") longitude: Double, @Query("text") text: String): Observable<NearbySitesListResponse>

    /**
     * Takes no location, unlike the other lookups, and shares NearbySitesListResponse with
     * searchSites.
     */
    @GET("site/nearbySitesList")
    fun nearbySitesList(): Observable<NearbySitesListResponse>

    /**
     * Uses the same lat and long keys as searchSites, without the text term.
     */
    @GET("site/findProximateSite")
    fun findProximateSite(@Query("lat") lat: Double, @Query("long") longitude: Double): Observable<ProximityResponse>

}
