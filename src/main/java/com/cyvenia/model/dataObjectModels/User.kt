package com.cyvenia.model.dataObjectModels

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The signed-in user, as the server sends it, stored in Room and in Hawk. Every field has a
 * default, so Gson uses the no-arg constructor.
 */
@Entity(tableName = "users")
data class User(
    @SerializedName("token")
    var token: String? = null,

    @PrimaryKey
    @SerializedName("id")
    var id: String = "",

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("mobileNo")
    var mobileNo: String? = null,

    @SerializedName("fullName")
    var fullName: String? = null,

    @SerializedName("yearOfBirth")
    var yearOfBirth: String? = null,

    @SerializedName("gender")
    var gender: String? = null,

    @SerializedName("profileImage")
    var profileImage: String? = null,

    @SerializedName("signupVia")
    var signupVia: String? = null,

    @SerializedName("isProfileComplete")
    var isProfileComplete: Boolean? = null,

    @SerializedName("emailVerified")
    var emailVerified: Boolean? = null,

    @SerializedName("mobileVerified")
    var mobileVerified: Boolean? = null
) : Serializable
