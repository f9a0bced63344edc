/*
 * Builds and records named analytics events for screens and controls (launch, tutorial, home,
 * dashboard, hamburger menu, map audio player, map controls and site details) through the Firebase
 * Analytics SDK. Every method follows one path: fetch the shared FirebaseAnalytics instance from
 * the given context, store it in the object's one field, fill a fresh Bundle with parameters, then
 * pass the bundle to logEvent under a fixed event name. Because each method sets the field before
 * using it, the methods can be called in any order and none depends on another having run first.
 * Nothing is returned and no state besides that field is kept between calls.
 */
package com.cyvenia.view

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.cyvenia.util.getUserId
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A Kotlin object, so there is exactly one instance per process and callers reach the methods
 * without creating anything. It holds no per-event state, so calls from different screens share
 * nothing but the analytics handle.
 */
object FirebaseEventsController {
    /**
     * Public and lateinit, so code that reads this property before any event method has run gets
     * an UninitializedPropertyAccessException. Each event method assigns it first, which is why
     * none of them can hit that case.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Logs the launch event with four parameters: platform, the caller's vicinity value, the user
     * id and the device model. The vicinity value is recorded as given; no range is checked here.
     */
    fun applicationOpenedEvent(context: Context, vicinity: Int) {
        // FirebaseAnalytics.getInstance hands back the SDK's process-wide instance, so repeating
        // this assignment in every method stores the same object each time rather than creating a
        // new one.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        // Stored with putInt, so the event carries it as a number, not text; the other integer
        // parameters in this object (mode) are stored the same way.
        bundle.putInt("VicinityFlag", vicinity)
        // getUserId can yield null, and the elvis operator turns that into an empty string, so the
        // Userid key is always present in the bundle even when no id is available.
        bundle.putString("Userid", getUserId() ?: "")
        // The Deviceid key holds the device model name from Build.MODEL, which is the same string
        // on every phone of that model, not a per-install identifier.
        bundle.putString("Deviceid", Build.MODEL)
        // Firebase event names may use only letters, digits and underscores, must start with a
        // letter, and may be at most 40 characters. Every name here is lowercase snake case within
        // that limit.
        // logEvent stores the event locally and the SDK uploads it later in batches. Nothing here
        // waits for delivery or sees an upload failure.
        firebaseAnalytics.logEvent("application_launched", bundle)
    }

    /**
     * Tutorial events carry only two parameters, platform and Deviceid, with no user id, unlike
     * the launch and dashboard events.
     */
    fun tutorialNextClickEvent(context: Context) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("tutorial_next_click", bundle)
    }

    /**
     * Same two-parameter bundle as the other tutorial events; only the event name differs, and it
     * is 20 characters, well inside the name limit.
     */
    fun tutorialStartClickEvent(context: Context) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("tutorial_start_click", bundle)
    }

    /**
     * Records a skip of the tutorial with the same two parameters as the next and start events, so
     * the three can be compared by name alone.
     */
    fun tutorialSkipClickEvent(context: Context) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("tutorial_skip_click", bundle)
    }

    /**
     * Home screen event with three parameters: platform, user id (empty string when getUserId
     * returns null) and device model.
     */
    fun homeViewCreateNewAccountClickEvent(context: Context) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("homeview_createnewaccount_click", bundle)
    }

    /**
     * Reads the user id into a local before building the bundle; the bundle ends up the same as in
     * the other home screen method, just with the lookup done earlier.
     */
    fun homeViewContinueAsGuestClickEvent(context: Context) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val userId = getUserId() ?: ""
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putString("Userid", userId)
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("homeview_continueasguest_click", bundle)
    }

    /**
     * The permission argument is copied into the Permission key unchanged, so whatever text the
     * caller passes becomes the reported value; Firebase keeps string parameter values only up to
     * 100 characters.
     */
    fun dashboardViewLocationPermissionClick(context: Context, permission: String) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putString("Permission", permission)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_locationpermission_click", bundle)
    }

    /**
     * Site tile event: the siteId string goes under site_id alongside platform, user id and device
     * model, four parameters in all.
     */
    fun dashboardViewSiteTileClick(context: Context, siteId: String) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putString("site_id", siteId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_sitetile_click", bundle)
    }

    /**
     * Same four parameters as the plain site tile event; only the event name separates a play tap
     * from a tile tap, so a site can be counted under both.
     */
    fun dashboardViewSiteTilePlayClick(context: Context, siteId: String) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putString("site_id", siteId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_sitetile_play_click", bundle)
    }

    /**
     * Uses the key state_id rather than site_id, so reports must read a different parameter for
     * state tiles than for site tiles.
     */
    fun dashboardViewStateTileClick(context: Context, stateId: String) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putString("state_id", stateId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_statetile_click", bundle)
    }

    /**
     * City tiles report their id under city_id; together with site_id and state_id that makes
     * three separate id keys for the three tile kinds.
     */
    fun dashboardViewCityTileClick(context: Context, cityId: String) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putString("city_id", cityId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_citytile_click", bundle)
    }

    /**
     * Three-parameter event with no extra argument from the caller: platform, user id and device
     * model.
     */
    fun dashboardViewRightMenuClick(context: Context) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_rightmenu_click", bundle)
    }

    /**
     * Logged when the banner image changes; it takes no image index or id, so the event only
     * counts changes, not which image appeared.
     */
    fun dashboardViewBannerImageChanged(context: Context) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_bannereimage_changed", bundle)
    }

//----------------------------------- HamBurgerMenu ------------------------------------------

    fun dashBoardViewHbMenuProfileClick(context: Context, vicinity: Int) {
        // Hamburger menu events each send four parameters (platform, VicinityFlag, Userid,
        // Deviceid), the same set as the launch event. The longest name in this group,
        // dashboardview_hbmenu_termsandcond_click, is 39 characters, one short of the 40-character
        // limit.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_hbmenu_profile_click", bundle)
    }

    /**
     * Same four-parameter bundle as the profile entry; only the event name changes.
     */
    fun dashBoardViewHbMenuIntroVideoClick(context: Context, vicinity: Int) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_hbmenu_introvideo_click", bundle)
    }

    /**
     * Vicinity is taken from the caller at the moment of the tap, so the same menu entry can be
     * reported with different VicinityFlag values over a session.
     */
    fun dashBoardViewHbMenuFaqClick(context: Context, vicinity: Int) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_hbmenu_faq_click", bundle)
    }

    /**
     * Logged when the share entry is tapped; nothing here knows whether the share itself went
     * ahead.
     */
    fun dashBoardViewHbMenuShareAppClick(context: Context, vicinity: Int) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_hbmenu_shareapp_click", bundle)
    }

    /**
     * Records only the tap on the feedback entry; no feedback content is put into the bundle.
     */
    fun dashBoardViewHbMenuFeedbackClick(context: Context, vicinity: Int) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_hbmenu_feedback_click", bundle)
    }

    /**
     * Like the share entry, only the menu tap is recorded, not whether a rating was given.
     */
    fun dashBoardViewHbMenuRateAppClick(context: Context, vicinity: Int) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_hbmenu_rateapp_click", bundle)
    }

    /**
     * Event name is 39 characters; a longer name for this entry would pass the 40-character cap.
     */
    fun dashBoardViewHbMenuTermsAndCondClick(context: Context, vicinity: Int) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_hbmenu_termsandcond_click", bundle)
    }

    /**
     * Same parameter set as the rest of the menu group, under a 36-character event name.
     */
    fun dashBoardViewHbMenuPvtPolicyClick(context: Context, vicinity: Int) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_hbmenu_pvtpolicy_click", bundle)
    }

    /**
     * Because getUserId is read when this runs, the event carries the id as it stands at the tap,
     * before any sign-out the caller may perform afterwards.
     */
    fun dashBoardViewHbMenuLogOutClick(context: Context, vicinity: Int) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("dashboardview_hbmenu_logout_click", bundle)
    }
//----------------------------------- Mediaplayer Audio------------------------------------------

    fun mapViewMediaPlayerSiteAudioPlay(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // Audio player events send seven parameters: platform, VicinityFlag, site_id, mode,
        // poi_id, Userid and Deviceid. mode and VicinityFlag go in as integers, the two ids as
        // strings; seven is well under the SDK's limit of 25 parameters per event.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_mediaplayer_siteaudio_play", bundle)
    }

    fun mapViewMediaPlayerSiteAudioPause(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // Same seven-parameter bundle as the play event; play and pause can be paired by site_id
        // and poi_id in reports.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_mediaplayer_siteaudio_pause", bundle)
    }

    fun mapViewMediaPlayerSiteAudioFastFwd(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // Records a fast-forward tap; no position or time offset is sent, so the event tells only
        // that the control was used.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_mediaplayer_siteaudio_fastfwd", bundle)
    }

    fun mapViewMediaPlayerSiteAudioRewind(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // Mirror of the fast-forward event with the same parameters; neither carries how far
        // playback moved.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_mediaplayer_siteaudio_rewind", bundle)
    }

    fun mapViewMediaPlayerSiteAudioSkipFwd(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // Event name mapview_mediaplayer_siteaudio_skipfwd is 37 characters, three under the cap.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_mediaplayer_siteaudio_skipfwd", bundle)
    }

//----------------------------------- MapViewPOi Balloon------------------------------------------

    fun mapViewPoiBalloonClick(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // Map control events from here through the cancel-purchase event use the same
        // seven-parameter bundle as the audio player group, so all of them can be filtered by
        // site_id and poi_id together.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_poibaloon_click", bundle)
    }

    fun mapViewDownloadIconClick(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // Records only the tap on the download icon; whether a download starts or finishes is not
        // part of this event.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_downloadicon_click", bundle)
    }

    fun mapViewCameraIconClick(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // Same seven parameters; the poi_id passed in is reported even when the caller's tap is
        // not tied to one point.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_cameraicon_click", bundle)
    }

    fun mapViewAutoManualIconClick(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // The mode value sent is whatever the caller holds at the tap, so it may be the value
        // before or after the toggle depending on when the caller calls this.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_automanualicon_click", bundle)
    }

    fun mapViewShowAllPoiClick(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // Sends the caller's poiId as well, although the control acts on all points; reports see
        // whichever id the caller supplied.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_showallpoi_click", bundle)
    }

    fun mapViewCloseClick(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // Map close event with the full seven-parameter bundle; it shares the word close with the
        // site details close event but the two are separate names.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_close_click", bundle)
    }

    fun mapViewShareClick(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // Records a tap on share from the map; no share target is included.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_share_click", bundle)
    }

    fun mapViewPoiTabClick(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // Logged for the POI tab, with the same parameters as the balloon tap.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_poitab_click", bundle)
    }

    fun mapViewBuySiteClick(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // First step of the purchase flow as seen by these events: buy, then purchase or cancel,
        // each logged as a separate event under the same parameter set.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_buysite_click", bundle)
    }

    fun mapViewPurchaseSiteClick(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // Records the confirm tap of a site purchase; nothing here reports whether payment
        // succeeded.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_purchasesite_click", bundle)
    }

    fun mapViewCancelPurchaseSiteClick(context: Context, vicinity: Int, mode: Int, siteId: String, poiId: String) {
        // Event name mapview_cancelpurchasesite_click is 32 characters; it pairs with the purchase
        // event by site_id.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("poi_id", poiId)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_cancelpurchasesite_click", bundle)
    }

    /**
     * Unlike the other map events, this one takes no poiId, so its bundle has six parameters and
     * no poi_id key.
     */
    fun mapViewAboutSiteTabClick(context: Context, vicinity: Int, mode: Int, siteId: String) {
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("mapview_aboutsite_tab_click", bundle)
    }

//----------------------------------- SiteDetailsView------------------------------------------

    fun siteDetailsViewBeforeYouGoIntroClick(context: Context, vicinity: Int, mode: Int, siteId: String) {
        // Site details events send six parameters: platform, VicinityFlag, site_id, mode, Userid
        // and Deviceid, with no poi_id. This event name, sitedetailsview_beforeyougo_intro_click,
        // is 39 characters, one below the 40-character limit.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("sitedetailsview_beforeyougo_intro_click", bundle)
    }

    fun siteDetailsViewBeforeYouGoSwipeDown(context: Context, vicinity: Int, mode: Int, siteId: String) {
        // Swipe events use the same bundle as taps; the 38-character name is the only thing that
        // marks this as a swipe.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("sitedetailsview_beforeyougo_swipe_down", bundle)
    }

    fun siteDetailsViewKnowMoreSwipeDown(context: Context, vicinity: Int, mode: Int, siteId: String) {
        // Same six parameters; paired with the other swipe event, the names show which panel was
        // swiped down.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("sitedetailsview_knowmore_swipe_down", bundle)
    }

    fun siteDetailsViewCloseClick(context: Context, vicinity: Int, mode: Int, siteId: String) {
        // Closing site details is logged separately from mapview_close_click, so a close count has
        // to add both names to cover both screens.
        firebaseAnalytics =FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("platform", "Android")
        bundle.putInt("VicinityFlag", vicinity)
        bundle.putString("site_id", siteId)
        bundle.putInt("mode", mode)
        bundle.putString("Userid", getUserId() ?: "")
        bundle.putString("Deviceid", Build.MODEL)
        firebaseAnalytics.logEvent("sitedetailsview_close_click", bundle)
    }
}
