/*
 * Wraps one nullable Google access token, with no serialization name annotation.
 */
package com.cyvenia.model.request

data class GoogleSignInUpRequest(
        var googleAccessToken: String?) {

}
