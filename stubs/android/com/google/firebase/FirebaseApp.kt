/*
 * Stand-in for FirebaseApp (no Firebase service here): remembers the application context.
 */
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor() {
    companion object {
        internal var context: Context? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? {
            this.context = context.applicationContext
            return FirebaseApp()
        }
    }
}
