/*
 * Holds shared string keys and names in a companion object, most of them compile-time constants.
 */
package com.cyvenia.view

class Constants {
    companion object{
        const val IS_FROM = "From"
        const val NEW_USER_FLOW="newUserFlow"
        const val DASHBOARD = "dashBoard"
        const val URL = "url"

        /**
         * Unlike the const entries, these two are mutable, and the second can be reassigned only
         * inside the companion.
         */
        @JvmField
        var ARG_DASHBOARD_IMAGE ="DashboardImages"
        var ARG_TUTORIAL_IMAGE ="TutorialImages"
            private set
        const val ANDROID = "Android"

        const val BROADCAST_LOCATION_PERMISSION_GIVEN = "BroadcastLocationPermission"
        const val BROADCAST_LOCATION_CHANGE = "BroadcastLocationChange"

        const val DATABASE_NAME = "CyveniaDb"

    }
}
