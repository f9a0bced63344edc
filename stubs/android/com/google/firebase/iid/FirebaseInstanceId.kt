/*
 * Stand-in for Firebase instance ids (no Firebase service here): the token is made once per
 * install and kept in the app's shared preferences.
 */
package com.google.firebase.iid

import android.content.Context
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseInstanceId private constructor(private val context: Context?) {

    val token: String?
        get() {
            val prefs = context?.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE) ?: return null
            return prefs.getString("token", null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
        }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseInstanceId = FirebaseInstanceId(FirebaseApp.context)
    }
}
