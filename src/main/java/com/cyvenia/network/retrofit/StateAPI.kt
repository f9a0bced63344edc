/*
 * Declares the Retrofit endpoints for states: a home screen list and per-state details.
 */
package com.cyvenia.network.retrofit

import com.cyvenia.model.response.StateDetailsResponse
import com.cyvenia.model.response.StateListResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Interface exposing REST API endpoints of State resource
 *
 */
interface StateAPI {
    @POST("state/otherStatesList")
    fun otherStatesList()

    @GET("state/homescreen/stateList")
    fun stateList(): Observable<StateListResponse>

    /**
     * The id fills the path and includeCities is sent as an integer query, so stateDetail("7", 1)
     * requests state/stateDetail/7?includeCities=1.
     */
    @GET("state/stateDetail/{id}")
    fun stateDetail(@Path("id") id: String, @Query("includeCities") includeCities: Int): Observable<StateDetailsResponse>
}
