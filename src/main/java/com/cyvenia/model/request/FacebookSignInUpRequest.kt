/*
 * Wraps one nullable Facebook access token, with no serialization name annotation.
 */
package com.cyvenia.model.request

data class FacebookSignInUpRequest(
        var fbAccessToken: String?) {

}
