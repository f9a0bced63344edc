/*
 * Carries a single nullable email address, with no serialization name annotation.
 */
package com.cyvenia.model.request

data class ForgotPasswordRequest(
        var email: String?) {

}
