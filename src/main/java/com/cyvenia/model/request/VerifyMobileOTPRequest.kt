/*
 * Pairs a nullable phone number with a nullable OTP code, with no serialization name annotations.
 */
package com.cyvenia.model.request

data class VerifyMobileOTPRequest(
        var phoneNo: String?,
        var OTPCode: String?) {
}
