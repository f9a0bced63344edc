/*
 * Holds string constants used as event names, plus a nested Params object of parameter key names.
 * Event values are lower-case snake_case and begin with a screen prefix: homeview, dashboardview,
 * tutorial, mapview or sitedetailsview. Because these are const val, each value is inlined into
 * its callers at compile time, so changing a string means rebuilding every caller.
 */
package com.cyvenia.view

object FirabaseAnalyticsEvents{
    const val APPLICATION_LAUNCHED = "application_launched"
    const val HOME_VIEW_CONTINUE_AS_GUEST_CLICK = "homeview_continueasguest_click"
    const val HOME_VIEW_CREATE_NEW_ACCOUNT_CLICK = "homeview_createnewaccount_click"
    /**
     * Entries containing hbmenu share one menu prefix and differ only in the item before _click.
     */
    const val DASHBOARD_VIEW_RIGHT_MENU_CLICK = "dashboardview_rightmenu_click"
    const val DASHBOARD_VIEW_STATE_TILE_CLICK = "dashboardview_statetile_click"
    const val DASHBOARD_VIEW_CITY_TILE_CLICK = "dashboardview_citytile_click"
    const val DASHBOARD_VIEW_SITE_TILE_CLICK = "dashboardview_sitetile_click"
    const val DASHBOARD_VIEW_SITE_TILE_PLAY_CLICK = "dashboardview_sitetile_play_click"
    const val DASHBOARD_VIEW_LOCATION_PERMISSION_CLICK = "dashboardview_locationpermission_click"
    const val DASHBOARD_VIEW_HB_MENU_PROFILE_CLICK = "dashboardview_hbmenu_profile_click"
    /**
     * This value ends in _changed rather than _click, and the string reads bannereimage, so
     * searches of reported data must use the value exactly as written here.
     */
    const val DASHBOARD_VIEW_BANNER_IMAGE_CHANGED = "dashboardview_bannereimage_changed"
    const val DASHBOARD_VIEW_HB_MENU_INTRO_VIDEO_CLICK = "dashboardview_hbmenu_introvideo_click"
    const val DASHBOARD_VIEW_HB_MENU_PVT_POLICY_CLICK = "dashboardview_hbmenu_pvtpolicy_click"
    /**
     * No value is longer than 39 characters; the longest are this one and
     * sitedetailsview_beforeyougo_intro_click.
     */
    const val DASHBOARD_VIEW_HB_MENU_TERMS_AND_COND_CLICK = "dashboardview_hbmenu_termsandcond_click"
    const val DASHBOARD_VIEW_HB_MENU_FAQ_CLICK = "dashboardview_hbmenu_faq_click"
    const val DASHBOARD_VIEW_HB_MENU_FEEDBACK_CLICK = "dashboardview_hbmenu_feedback_click"
    const val DASHBOARD_VIEW_HB_MENU_SHARE_APP_CLICK = "dashboardview_hbmenu_shareapp_click"
    const val DASHBOARD_VIEW_HB_MENU_RATE_APP_CLICK = "dashboardview_hbmenu_rateapp_click"
    const val DASHBOARD_VIEW_HB_MENU_LOGOUT_CLICK = "dashboardview_hbmenu_logout_click"
    const val TUTORIAL_START_CLICK = "tutorial_start_click"
    const val TUTORIAL_NEXT_CLICK = "tutorial_next_click"
    const val TUTORIAL_SKIP_CLICK = "tutorial_skip_click"
    /**
     * In the map view group some values drop words from their constant names, for example
     * SHOW_ALL_POI_ICON becomes showallpoi and POI_BALLOON becomes poibaloon, so match on values
     * rather than names.
     */
    const val MAP_VIEW_CLOSE_CLICK = "mapview_close_click"
    const val MAP_VIEW_DOWNLOAD_ICON_CLICK = "mapview_downloadicon_click"
    const val MAP_VIEW_POI_BALLOON_CLICK = "mapview_poibaloon_click"
    const val MAP_VIEW_SHOW_ALL_POI_ICON_CLICK = "mapview_showallpoi_click"
    const val MAP_VIEW_CAMERA_ICON_CLICK = "mapview_cameraicon_click"
    const val MAP_VIEW_AUTO_MANUAL_ICON_CLICK = "mapview_automanualicon_click"
    const val MAP_VIEW_POI_TAB_CLICK = "mapview_poitab_click"
    const val MAP_VIEW_ABOUT_SITE_TAB_CLICK = "mapview_aboutsite_tab_click"
    /**
     * Media player actions end in _play, _pause, _rewind, _skipfwd or _fastfwd instead of _click.
     */
    const val MAP_VIEW_MEDIA_PLAYER_SITE_AUDIO_PLAY = "mapview_mediaplayer_siteaudio_play"
    const val MAP_VIEW_MEDIA_PLAYER_SITE_AUDIO_PAUSE = "mapview_mediaplayer_siteaudio_pause"
    const val MAP_VIEW_MEDIA_PLAYER_SITE_AUDIO_REWIND = "mapview_mediaplayer_siteaudio_rewind"
    const val MAP_VIEW_MEDIA_PLAYER_SITE_AUDIO_SKIP_FWD = "mapview_mediaplayer_siteaudio_skipfwd"
    const val MAP_VIEW_MEDIA_PLAYER_SITE_AUDIO_FAST_FWD = "mapview_mediaplayer_siteaudio_fastfwd"
    const val MAP_VIEW_PURCHASE_SITE_CLICK = "mapview_purchasesite_click"
    const val MAP_VIEW_BUY_SITE_CLICK = "mapview_buysite_click"
    const val MAP_VIEW_CANCEL_PURCHASE_SITE_CLICK = "mapview_cancelpurchasesite_click"
    const val MAP_VIEW_SHARE_CLICK = "mapview_share_click"
    /**
     * The constant name contains KNOW, but its value is simply sitedetailsview_close_click.
     */
    const val SITE_DETAILS_VIEW_KNOW_CLOSE_CLICK = "sitedetailsview_close_click"
    const val SITE_DETAILS_VIEW_KNOW_MORE_SWIPE_DOWN = "sitedetailsview_knowmore_swipe_down"
    const val SITE_DETAILS_VIEW_BEFORE_YOU_GO_INTRO_CLICK = "sitedetailsview_beforeyougo_intro_click"
    const val SITE_DETAILS_VIEW_BEFORE_YOU_GO_SWIPE_DOWN = "sitedetailsview_beforeyougo_swipe_down"

    /**
     * Parameter key names carry no screen prefix, so one key such as site_id can go with events
     * from any screen.
     */
    object Params {
        const val STATE_ID = "state_id"
        const val CITY_ID = "city_id"
        const val SITE_ID = "site_id"
        const val MODE = "mode"
        const val POI_ID = "poi_id"
        /**
         * These keys, along with Permission and VicinityFlag, are capitalised while the rest are
         * lower case; keep the case exactly as written, since a differently cased key is a
         * different string.
         */
        const val USER_ID = "Userid"
        const val DEVICE_ID = "Deviceid"
        const val PERMISSION = "Permission"
        const val VICINITY_FLAG = "VicinityFlag"
        const val PLATFORM = "platform"
    }
}
