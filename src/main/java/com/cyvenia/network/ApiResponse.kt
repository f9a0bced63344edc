/*
 * Holds the success flag, code and message fields that Gson reads from a reply.
 */
package com.cyvenia.network

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApiResponse {
    companion object {
        val RESULT_OK = 200
    }

    @Expose
    @SerializedName("success")
    var success: Boolean? = null

    /**
     * The JSON keys "code" and "msg" fill statusCode and message, so the property names differ
     * from the keys.
     */
    @Expose
    @SerializedName("code")
    var statusCode: Int? = null

    @Expose
    @SerializedName("msg")
    var message: String? = null

}
