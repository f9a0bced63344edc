/*
 * Holds an email and a password, both nullable, with no serialization name annotations.
 */
package com.cyvenia.model.request

data class EmailSignInUpRequest(
        var email: String?,
        var password: String?) {
}
