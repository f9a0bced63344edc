package com.cyvenia.util

import com.cyvenia.model.dataObjectModels.User
import com.google.firebase.iid.FirebaseInstanceId
import com.orhanobut.hawk.Hawk

private val KEY_USER_ID = "CYVENIA_USER_ID"
private val KEY_USER = "CYVENIA_USER"
private val KEY_DEVICE_TOKEN = "CYVENIA_DEVICE_TOKEN"
private val KEY_MOBILE_NUMBER = "CYVENIA_MOBILE_NUMBER"
private val KEY_ACCESS_TOKEN = "CYVENIA_ACCESS_TOKEN"
private val KEY_JOY_RIDE = "JOY_RIDE"
private val KEY_PROFILE_COMPLETE = "PROFILE_COMPLETE"
private val KEY_EMAIL_ID = "EMAIL_ID"
/**
 * This key is separate from KEY_MOBILE_NUMBER, so phoneNumber and userMobileNumber are stored and
 * read independently.
 */
private val KEY_MOBILE_NO = "MOBILE_NO"
private val userIdHolder: String? = null
private val deviceTokenHolder: String? = null
private val phoneNumberHolder: String? = null

/**
 * User Authentication Token
 */
var accessToken: String?
    get() {
        return Hawk.get<String?>(KEY_ACCESS_TOKEN)
    }
    set(value) {
        Hawk.put(KEY_ACCESS_TOKEN, value)
    }

/**
 * User Id for Authenticated Session
 */
var userId: String?
    get() {
        return Hawk.get<String?>(KEY_USER_ID)
    }
    set(value) {
        Hawk.put(KEY_USER_ID, value)
    }
var userMobileNumber: String?
    get() {
        return Hawk.get<String?>(KEY_MOBILE_NUMBER)
    }
    set(value) {
        Hawk.put(KEY_MOBILE_NUMBER, value)
    }
var deviceToken: String
    get() {
        // Falls back to the Firebase token when none has been stored
        var token: String? = Hawk.get<String?>(KEY_DEVICE_TOKEN, null)
        if (token == null) {
            // The Firebase token is read on each call and is not written back to storage; only the
            // setter stores a value.
            token = FirebaseInstanceId.getInstance().token
        }
        // Concatenating with "" turns a null from both sources into the text "null", so this
        // getter never returns null.
        return token + ""
    }
    set(value) {
        Hawk.put(KEY_DEVICE_TOKEN, value)
    }

/*
* User Object for Current Session
* */
var user: User?
    get() = Hawk.get<User?>(KEY_USER)
    set(value) {
        Hawk.put(KEY_USER, value)
    }


/**
 * Reads false until a value has been stored, and so does isProfileComplete.
 */
var isJoyRideComplete: Boolean
    get() = Hawk.get(KEY_JOY_RIDE, false)
    set(value) {
        Hawk.put(KEY_JOY_RIDE, value)
    }

val isProfileComplete: Boolean
    get() = Hawk.get(KEY_PROFILE_COMPLETE, false)

fun setProfileComplete(value: Boolean?) {
    Hawk.put(KEY_PROFILE_COMPLETE, value)
}


var emailId: String?
    get() {
        return Hawk.get<String?>(KEY_EMAIL_ID)
    }
    set(value) {
        Hawk.put(KEY_EMAIL_ID, value)
    }

var phoneNumber: String?
    get() {
        return Hawk.get<String?>(KEY_MOBILE_NO)
    }
    set(value) {
        Hawk.put(KEY_MOBILE_NO, value)
    }
