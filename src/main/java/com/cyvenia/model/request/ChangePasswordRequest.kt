/*
 * Carries an old and a new password, both nullable and serialized under keys matching their
 * property names.
 */
package com.cyvenia.model.request

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("oldPassword")
    var oldPassword: String?,
    @SerializedName("newPassword")
    var newPassword: String?) {
}
