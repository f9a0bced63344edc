/*
 * Keeps session values (access token, user id, phone numbers, email, user object, device token and
 * two onboarding flags) in Hawk storage through top-level getter and setter pairs. Each pair
 * shares one private key constant. The string and user getters return null until their setter has
 * run.
 */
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
 * This key differs from KEY_MOBILE_NUMBER, so getPhoneNumber and getUserMobileNumber read separate
 * entries.
 */
private val KEY_MOBILE_NO = "MOBILE_NO"
private val userIdHolder: String? = null
private val deviceTokenHolder: String? = null
private val phoneNumberHolder: String? = null

/**
 * User Authentication Token
 */
fun getAccessToken(): String? {
    return Hawk.get<String?>(KEY_ACCESS_TOKEN)
}

fun setAccessToken(value: String?) {
    Hawk.put(KEY_ACCESS_TOKEN, value)
}

/**
 * User Id for Authenticated Session
 */
fun getUserId(): String? {
    return Hawk.get<String?>(KEY_USER_ID)
}

fun setUserId(value: String?) {
    Hawk.put(KEY_USER_ID, value)
}
fun getUserMobileNumber(): String? {
    return Hawk.get<String?>(KEY_MOBILE_NUMBER)
}

fun setUserMobileNumber(value: String?) {
    Hawk.put(KEY_MOBILE_NUMBER, value)
}
fun getDeviceToken(): String {
    // Falls back to the Firebase token when none has been stored
    var token: String? = Hawk.get<String?>(KEY_DEVICE_TOKEN, null)
    if (token == null) {
        // The Firebase token is not written back, so Firebase is asked again on each call until
        // setDeviceToken stores a value.
        token = FirebaseInstanceId.getInstance().token
    }
    // Appending an empty string makes the return type non-null: if both sources are null, the
    // result is the text "null".
    return token + ""
}

fun setDeviceToken(value: String) {
    Hawk.put(KEY_DEVICE_TOKEN, value)
}

/*
* User Object for Current Session
* */
fun getUser(): User? = Hawk.get<User?>(KEY_USER)

fun setUser(value: User?) {
    Hawk.put(KEY_USER, value)
}


/**
 * Reads false until setJoyRideComplete has stored a value; isProfileComplete defaults the same
 * way.
 */
fun isJoyRideComplete(): Boolean = Hawk.get(KEY_JOY_RIDE, false)

fun setJoyRideComplete(value: Boolean) {
    Hawk.put(KEY_JOY_RIDE, value)
}

fun isProfileComplete(): Boolean = Hawk.get(KEY_PROFILE_COMPLETE, false)

fun setProfileComplete(value: Boolean?) {
    Hawk.put(KEY_PROFILE_COMPLETE, value)
}


fun getEmailId(): String? {
    return Hawk.get<String?>(KEY_EMAIL_ID)
}

fun setEmailId(value: String?) {
    Hawk.put(KEY_EMAIL_ID, value)
}

fun getPhoneNumber(): String? {
    return Hawk.get<String?>(KEY_MOBILE_NO)
}

fun setPhoneNumber(value: String?) {
    Hawk.put(KEY_MOBILE_NO, value)
}
