/*
 * Wraps a social sign-in failure around its underlying exception, and logs that exception's text
 * when it is constructed.
 */
package com.cyvenia.util.socialhelper

import com.cyvenia.util.LOGD
import com.cyvenia.util.makeLogTag

class SocialAuthError(message: String?, val innerException: Exception) :
    Throwable(message) {
    init {
        LOGD("SocialAuthError", innerException.toString())
    }


    companion object {
        private val TAG = makeLogTag(SocialAuthError::class.java).toString()
    }
}
