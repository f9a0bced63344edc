/*
 * Declares the Retrofit endpoints for the user profile. The profile is read with a GET, and added
 * details are saved through a POST whose body is the request object. Some paths also appear in
 * AuthAPI under other HTTP methods; for example, user/password is a PATCH here and a PUT there.
 */
package com.cyvenia.network.retrofit

import com.cyvenia.model.request.SaveProfileDetailsRequest
import com.cyvenia.model.response.GetProfileResponse
import com.cyvenia.model.response.SaveProfileDetailsResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST

interface ProfileAPI {
    @GET("user/profile")
    fun profile(): Observable<GetProfileResponse>

    @PATCH("user/email")
    fun email()

    @PATCH("user/verifyMobileOTP")
    fun verifyMobileOTP()

    @POST("user/sendMobileOTP")
    fun sendMobileOTP()

    @GET("user/resendEmail")
    fun resendEmail()

    @PATCH("user/password")
    fun password()

    @PATCH("user/basicDetails")
    fun basicDetails()

    @POST("user/addProfileDetails")
    fun addProfileDetails(@Body saveProfileDetailsRequest: SaveProfileDetailsRequest): Observable<SaveProfileDetailsResponse>

}
