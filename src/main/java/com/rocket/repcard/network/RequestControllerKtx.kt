package com.rocket.repcard.network

import com.cyvenia.BuildConfig
import com.cyvenia.util.getAccessToken
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the app. The base URL is BuildConfig.BASE_URL, unless the
 * system property BASE_URL points elsewhere.
 */
object RequestControllerKtx {

    private fun baseUrl(): String = System.getProperty("BASE_URL") ?: BuildConfig.BASE_URL

    private fun retrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun <T> create(service: Class<T>): T = retrofit(OkHttpClient()).create(service)

    /**
     * Sends the stored access token (user or guest) in the Authorization header, when there is one.
     */
    fun <T> createWithAuth(service: Class<T>): T {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = getAccessToken()
            val request = chain.request().newBuilder()
            if (!token.isNullOrEmpty()) request.header("Authorization", token)
            chain.proceed(request.build())
        }.build()
        return retrofit(client).create(service)
    }
}
