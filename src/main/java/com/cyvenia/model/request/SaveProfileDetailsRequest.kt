/*
 * Gson request body for profile details; userId, fullName, yearOfBirth and gender are nullable and
 * default to null, and the year is held as a string.
 */
package com.cyvenia.model.request

import com.google.gson.annotations.SerializedName

/**
 * profileImage, email and mobileNo are non-null with no defaults, so every caller must supply all
 * three.
 */
data class SaveProfileDetailsRequest (
@SerializedName("userId")
var userId: String? = null,

@SerializedName("fullName")
var fullName: String? = null,

@SerializedName("yearOfBirth")
var yearOfBirth: String? = null,
@SerializedName("gender")
var gender: String? = null,
@SerializedName("profileImage")
var profileImage: String,

@SerializedName("email")
var email: String,

@SerializedName("mobileNo")
var mobileNo: String
)
