/*
 * Declares the Retrofit endpoints for authentication and account actions under the user path, plus
 * one build information call. Retrofit builds the implementation from these annotations. Each
 * method that returns an Observable either sends its request object as the body through the
 * configured converter or puts a value into the path, and emits the parsed response. Paths have no
 * leading slash, so they resolve relative to the base URL's path.
 */
package com.cyvenia.network.retrofit

import com.cyvenia.model.request.ChangePasswordRequest
import com.cyvenia.model.request.EmailSignInUpRequest
import com.cyvenia.model.request.FacebookSignInUpRequest
import com.cyvenia.model.request.ForgotPasswordRequest
import com.cyvenia.model.request.GoogleSignInUpRequest
import com.cyvenia.model.request.SendMobileOTPRequest
import com.cyvenia.model.request.VerifyMobileOTPRequest
import com.cyvenia.model.response.EmailSignInUpResponse
import com.cyvenia.model.response.FacebookSignInUpResponse
import com.cyvenia.model.response.ForgotPasswordResponse
import com.cyvenia.model.response.GetBuildInformationResponse
import com.cyvenia.model.response.GetGuestTokenResponse
import com.cyvenia.model.response.SendMobileOTPResponse
import com.cyvenia.model.response.VerifyMobileOTPResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Interface exposing REST API endpoints of User resource
 *
 */
interface AuthAPI {

    @POST("user/checkIfUserExist")
    fun checkIfUserExist()

    @GET("user/checkToken")
    fun checkToken()

    @GET("user/getRoleType")
    fun getRoleType()

    @POST("user/facebook/signinup")
    fun facebookSignInUp(@Body fbSignInUpRequest: FacebookSignInUpRequest): Observable<FacebookSignInUpResponse>

    /**
     * Parses into the same response type as facebookSignInUp, so both social sign-in calls share
     * one response shape.
     */
    @POST("user/google/signinup")
    fun googleSignInUp(@Body googleSignInUpRequest: GoogleSignInUpRequest): Observable<FacebookSignInUpResponse>

    @POST("user/email/signinup")
    fun emailSignInUp(@Body userRequest: EmailSignInUpRequest): Observable<EmailSignInUpResponse>

    @POST("user/sendMobileOTP")
    fun sendMobileOTP(@Body sendMobileOTPRequest: SendMobileOTPRequest): Observable<SendMobileOTPResponse>

    @POST("user/verifyMobileOTP")
    fun verifyMobileOTP(@Body verifyMobileOTPRequest: VerifyMobileOTPRequest): Observable<VerifyMobileOTPResponse>

    @POST("user/forgotPassword")
    fun forgotPassword(@Body forgotPasswordRequest: ForgotPasswordRequest): Observable<ForgotPasswordResponse>

    /**
     * This is a PUT on user/password and is answered with the same response type as
     * forgotPassword.
     */
    @PUT("user/password")
    fun changePassword(@Body changePasswordRequest: ChangePasswordRequest): Observable<ForgotPasswordResponse>

    /**
     * The key fills the {key} segment. Retrofit URL-encodes it by default, so a key containing a
     * slash becomes %2F instead of a new path segment.
     */
    @GET("user/getGuestToken/{key}")
    fun getGuestToken(@Path("key") key: String): Observable<GetGuestTokenResponse>

    /**
     * This is the only endpoint here outside the user path, and it takes no arguments.
     */
    @GET("build/buildInformation")
    fun getBuildInformation(): Observable<GetBuildInformationResponse>

}
