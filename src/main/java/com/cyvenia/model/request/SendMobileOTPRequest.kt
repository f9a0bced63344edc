/*
 * Carries one nullable phone number, with no serialization name annotation.
 */
package com.cyvenia.model.request

data class SendMobileOTPRequest(
        var phoneNo: String?) {
}
