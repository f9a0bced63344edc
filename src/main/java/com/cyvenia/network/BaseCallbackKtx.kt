package com.cyvenia.network

import com.cyvenia.model.dataObjectModels.Errors
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.google.gson.Gson
import io.reactivex.observers.DefaultObserver
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

abstract class BaseCallbackKtx<T>
constructor(val isError: Boolean? = true, val isProgress: Boolean? = true) :
    DefaultObserver<T>() {


    override fun onNext(value: T) {
        onPass(value)
    }

    override fun onError(e: Throwable) {

        // When isError is false, onFail is never called. A null isError throws
        // NullPointerException here.
        if (!isError!!)
            return
        when (e) {
            is ConnectException -> onFail(parseErrorBody(e))
            is UnknownHostException -> onFail(parseErrorBody(e))
            is SocketTimeoutException -> onFail(parseErrorBody(e))
            else -> onFail(parseErrorBody(e))
        }

    }


    override fun onComplete() {

    }

    abstract fun onPass(response: T)


    abstract fun onFail(e: ErrorApiResponse?)


    /**
     * Connection and timeout errors yield null, so onFail must accept null.
     */
    private fun parseErrorBody(e: Throwable): ErrorApiResponse? {
        return if (e is HttpException) {
            val errorBody: String? =
                (e as HttpException).response()?.errorBody()?.string()
            // Gson returns null when the error body is absent or empty.
            Gson().fromJson(errorBody, ErrorApiResponse::class.java)
        } else if (e is UnknownHostException) {
            ErrorApiResponse(
                Errors("Please check your internet connection or Try again later")
            )
        } else {
            null
        }
    }
}
