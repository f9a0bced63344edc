package com.cyvenia.network

import com.cyvenia.model.dataObjectModels.Errors
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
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
     * Connection and timeout errors get the connection message; other errors yield null, so
     * onFail must accept null.
     */
    private fun parseErrorBody(e: Throwable): ErrorApiResponse? {
        return if (e is HttpException) {
            val errorBody: String? =
                e.response()?.errorBody()?.string()
            // Gson returns null when the error body is absent or empty. A body that is no JSON,
            // such as a gateway's HTML page, is reported by its HTTP status.
            try {
                Gson().fromJson(errorBody, ErrorApiResponse::class.java)
            } catch (syntax: JsonSyntaxException) {
                ErrorApiResponse(Errors(e.message))
            }
        } else if (e is UnknownHostException || e is ConnectException || e is SocketTimeoutException) {
            ErrorApiResponse(
                Errors("Please check your internet connection or Try again later")
            )
        } else {
            null
        }
    }
}
