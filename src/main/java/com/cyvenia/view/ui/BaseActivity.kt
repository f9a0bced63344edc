/*
 * Base screen that manages a shared progress dialog, an app-version check that can show upgrade
 * prompts, fused location updates that drive nearby-site lookups or location broadcasts, and
 * ExoPlayer audio playback. onCreate requests build information. startLocationHits then creates
 * the location client and starts a settings check. That check leads to startLocationUpdates and,
 * if needed, a permission request. startLocationHits also registers the LiveData observers that
 * react to both the build response and the proximity response. buildPopupDisplaying and
 * isNearByPopupShown are the shared flags that decide when the location callback may start a
 * proximity lookup. startLocationHits must run after onCreate because it uses the view model
 * created there.
 */
package com.cyvenia.view.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.AlertDialogWrapper
import com.cyvenia.AppController
import com.cyvenia.R
import com.cyvenia.db.AppDb
import com.cyvenia.util.LocationUtils
import com.cyvenia.util.LOGI
import com.cyvenia.util.LOGV
import com.cyvenia.util.isProfileComplete
import com.cyvenia.util.StringUtils
import com.cyvenia.util.isConnectedToInternet
import com.cyvenia.util.logout
import com.cyvenia.util.showSiteTourDialog
import com.cyvenia.view.FirebaseEventsController
import com.cyvenia.view.ui.sites.SiteDetailActivity
import com.cyvenia.view.ui.sites.SiteMapActivity
import com.cyvenia.viewModel.BaseActivityViewModel
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Subclasses inherit the progress dialog, location flow and player helpers; as a
 * Player.EventListener it registers itself in initializeExoplayer, and only playback state changes
 * have an effect.
 */
abstract class BaseActivity : AppCompatActivity(), Player.EventListener {
    /**
     * Tag used by the LOGI and Log.d calls here; it is a public var, so a subclass can assign its
     * own.
     */
    var TAG = "BASE ACTIVITY"
    private var siteMapStarted: Boolean = false
    lateinit private var mMyApp: AppController
    private lateinit var mProgressDialog: Dialog
    private lateinit var locationCallback: LocationCallback
    /**
     * Lazy, so the factory and the bandwidthMeter it reads are created only when the first player
     * is built, whichever field is declared first.
     */
    private val adaptiveTrackSelectionFactory by lazy {
        AdaptiveTrackSelection.Factory(bandwidthMeter)
    }
    /**
     * Guards the build request within one instance; a recreated activity starts with false and
     * asks again.
     */
    private var updatePopupExecuted: Boolean = false
    /**
     * Holds the media URL that prepareExoplayer reads; initializeExoplayer overwrites it before
     * each prepare.
     */
    private var dashUrl =
        "https://media.example/sample-audio"
    lateinit private var viewModelBase: BaseActivityViewModel
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * True between onResume and onPause; read through isActive.
     */
    private var mActive: Boolean = false
    private lateinit var mFusedLocationClient: FusedLocationProviderClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationSettingsRequest: LocationSettingsRequest
    private var buildPopupDisplaying: Boolean = false
    /**
     * Set once a proximity response is handled and never reset here, so later location updates
     * stop starting lookups for the rest of this instance.
     */
    private var isNearByPopupShown = false
    private val bandwidthMeter by lazy {
        DefaultBandwidthMeter()
    }
    /**
     * Null until initializeExoplayer first runs.
     */
    var simpleExoplayer: SimpleExoPlayer? = null

    /**
     * Both stay 0.0 until the first fix; with a batch of several locations, the last one in the
     * batch is what remains.
     */
    var currentLatitude: Double = 0.0
    var currentLongitude: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the application class to be AppController, otherwise a
        // ClassCastException is thrown here.
        mMyApp = applicationContext as AppController
        FirebaseApp.initializeApp(this)

        // One non-cancelable dialog serves both view-model loading and player buffering, so either
        // source can hide what the other showed.
        mProgressDialog = Dialog(this, R.style.AppTheme_TransDialog)
        mProgressDialog.setCancelable(false)
        mProgressDialog.setContentView(R.layout.dialog_view)

        // ViewModelProviders.of(this) hands back the same view model across configuration changes,
        // so its stored responses survive a rotation.
        viewModelBase = ViewModelProviders.of(this).get(BaseActivityViewModel::class.java)
        // This stays true until the build check settles, with or without an answer, or the user
        // answers an upgrade dialog. While it is true, the location callback skips proximity
        // lookups, so no nearby-site dialog appears on top of an upgrade prompt.
        buildPopupDisplaying = true
        // The answer arrives only through the haveError observer registered in startLocationHits;
        // if a screen never calls it, nothing clears buildPopupDisplaying.
        if (!updatePopupExecuted) {
            updatePopupExecuted = true
            viewModelBase.getBuildInformation()
        }
    }

    override fun onResume() {
        super.onResume()
        mActive = true
        // The location callback reads this app-wide reference to choose between broadcasting and a
        // proximity lookup.
        mMyApp.setCurrentActivity(this)
    }

    override fun onPause() {
        super.onPause()
        mActive = false
        // clearReferences nulls the app-wide reference only while it still points here, so it does
        // not erase an activity that has already registered itself.
        clearReferences()
    }

    fun setMapStarted() {
        siteMapStarted = true
    }

    fun setMapClosed() {
        siteMapStarted = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Location updates started by startLocationHits end with this screen.
        if (::locationCallback.isInitialized) mFusedLocationClient.removeLocationUpdates(locationCallback)
        clearReferences()
    }

    open fun clearReferences() {
        val currActivity = mMyApp.getCurrentActivity()
        if (this == currActivity)
            mMyApp.setCurrentActivity(null)
    }

    /**
     * With an incomplete profile no client, request or callback is created, but the observers
     * below are still registered.
     */
    fun startLocationHits() {
        if (isProfileComplete()) {
            // The settings check started by buildLocationSettingsRequest leads to
            // startLocationUpdates, which uses this client.
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
            createLocationRequest()
            buildLocationSettingsRequest()
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult?) {
                    if (locationResult != null) {
                        // A single result can carry several locations; each one is handled in
                        // turn.
                        for (location in locationResult.locations) {
                            LOGI(TAG, " ${location.latitude} , ${location.longitude}")
                            currentLatitude = location.latitude
                            currentLongitude = location.longitude

                            // SiteMapActivity and SiteDetailActivity get the broadcast; any other
                            // screen reaches the else branch below.
                            val currentActivity = (applicationContext as AppController).getCurrentActivity()
                            if (currentActivity is SiteMapActivity) {
                                val intent = Intent()
                                // Receivers read the coordinates as double extras under the keys
                                // "lat" and "long".
                                intent.action = "BroadcastLocationChange"
                                intent.putExtra("lat", location.latitude)
                                intent.putExtra("long", location.longitude)
                                sendBroadcast(intent)
                            } else if (currentActivity is SiteDetailActivity) {
                                val intent = Intent()
                                intent.action = "BroadcastLocationChange"
                                intent.putExtra("lat", location.latitude)
                                intent.putExtra("long", location.longitude)
                                sendBroadcast(intent)
                            } else {
                                // isNearByPopupShown becomes true once a proximity response arrives.
                                // Lookups stop after that, but updates arriving before the
                                // response can each start another lookup.
                                if (!isNearByPopupShown && !buildPopupDisplaying) {
                                    // While offline, each qualifying update records an app-opened
                                    // event with value 0 instead of starting a lookup.
                                    if (isConnectedToInternet(this@BaseActivity)) {
                                        viewModelBase.getProximity(
                                            location.latitude,
                                            location.longitude
                                        )
                                    } else {
                                        FirebaseEventsController.applicationOpenedEvent(
                                            this@BaseActivity,
                                            0
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The view model's loading flag drives the shared progress dialog.
        viewModelBase.isLoading.observe(
            this,
            Observer { aBoolean ->
                if (aBoolean) {
                    showProgressBar()
                } else {
                    hideProgressBar()
                }
            }
        )
        // A false value means a request succeeded; buildInformationexecuted tells whether it was
        // the build check or a proximity lookup.
        viewModelBase.haveError.observe(
            this,
            Observer { aBoolean ->
                if (!aBoolean) {
                    if (viewModelBase.buildInformationexecuted) {
                        // An empty or null build list means there is nothing to compare, so the
                        // gate is released.
                        if (viewModelBase.mBuildInfoResposne.build != null && !viewModelBase.mBuildInfoResposne.build.isEmpty()) {
                            val serverVersionName =
                                viewModelBase.mBuildInfoResposne.build.get(0).version
                            val currentVersionName = packageManager.getPackageInfo(packageName, 0).versionName
                            // 1 means the server version is newer. For example, server "2.10" and
                            // installed "2.9" compare 2 = 2, then 10 > 9, which gives 1 and a
                            // prompt.
                            val compareVersionNames = compareVersionNames(serverVersionName, currentVersionName)
                            if (compareVersionNames == 1) {
                                buildPopupDisplaying = true
                                // forceUpdate chooses the dialog that offers no "later" option.
                                if (viewModelBase.mBuildInfoResposne.build.get(0).forceUpdate) {
                                    showForceUpgradeMessage(viewModelBase.mBuildInfoResposne.build.get(0).whatsNew)
                                } else {
                                    showUpgradeMessage(viewModelBase.mBuildInfoResposne.build.get(0).whatsNew)
                                }
                            } else {
                                buildPopupDisplaying = false
                            }
                        } else {
                            buildPopupDisplaying = false
                        }
                    } else {
                        if (viewModelBase.mResposne.proximity) {
                            FirebaseEventsController.applicationOpenedEvent(this@BaseActivity, 1)
                            // When proximity is true but sites is null, the flag stays false, so
                            // later updates keep asking.
                            if (viewModelBase.mResposne.sites != null) {
                                isNearByPopupShown = true
                                showSiteTourDialog(viewModelBase.mResposne.sites, this, this@BaseActivity)
                            }
                        } else {
                            // A response with no nearby site also ends lookups for this instance.
                            isNearByPopupShown = true
                            FirebaseEventsController.applicationOpenedEvent(this@BaseActivity, 0)
                        }
                    }
                } else if (viewModelBase.buildInformationexecuted) {
                    // A failed build check shows no upgrade dialog, so it releases the gate too.
                    buildPopupDisplaying = false
                }
            }
        )
        // When the view model reports that a logout has run, the session is ended here through
        // logout.
        viewModelBase.logoutExecuted.observe(this, Observer { aBoolean ->
            if (aBoolean) {
                logout(this)
            }
        })
    }


    /**
     * Splits both names on dots and compares the parts as integers from left to right, returning
     * 1, -1 or 0 for the first argument being greater, smaller or equal. For example, "1.2.3"
     * against "1.2" matches on every shared part, and the longer name wins, giving 1. "1.2"
     * against "1.2.0" gives -1, so trailing zeros count. A part that is not an integer makes toInt
     * throw NumberFormatException.
     */
    open fun compareVersionNames(oldVersionName: String, newVersionName: String): Int {
        var res = 0
        var oldNumbers = oldVersionName.split("\\.".toRegex()).toTypedArray()
        var newNumbers = newVersionName.split("\\.".toRegex()).toTypedArray()
        val minIndex: Int = minOf(oldNumbers.size, newNumbers.size)
        var i = 0
        while (i < minIndex) {
            val oldVersionPart = oldNumbers[i].toInt()
            val newVersionPart = newNumbers[i].toInt()
            if (oldVersionPart < newVersionPart) {
                res = -1
                break
            } else if (oldVersionPart > newVersionPart) {
                res = 1
                break
            }
            i++
        }
        // Only when all shared parts are equal does length decide.
        if (res == 0 && oldNumbers.size != newNumbers.size) res =
            if (oldNumbers.size > newNumbers.size) 1 else -1
        return res
    }

    private fun createLocationRequest() {
        locationRequest = LocationRequest()
        // Sets the desired interval for active location updates.
        locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS)
        // Sets the fastest rate for active location updates.
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS)
        // PRIORITY_LOW_POWER favours coarse, battery-saving fixes over precise ones.
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER)
        /**
         * Sets the minimum displacement between location updates in meters.
         *
         */
        locationRequest.setSmallestDisplacement(MINIMUM_DISPLACEMENT)
    }

    /**
     * Uses a [com.google.android.gms.location.LocationSettingsRequest.Builder] to build
     * a [com.google.android.gms.location.LocationSettingsRequest] that is used for checking
     * if a device has the needed location settings.
     */
    private fun buildLocationSettingsRequest() {
        // Asks the settings client whether the device settings allow the request. Success starts
        // updates; a resolvable failure shows the system dialog.
        val builder = LocationSettingsRequest.Builder()
        builder!!.addLocationRequest(locationRequest)
        // The field keeps the built request, while the check below runs on another request built
        // from the same builder.
        locationSettingsRequest = builder.build()

        val client = LocationServices.getSettingsClient(this)
        val task = client.checkLocationSettings(builder.build())

        // Even after the settings pass, startLocationUpdates may still stop at the permission
        // request.
        task.addOnSuccessListener(OnSuccessListener<LocationSettingsResponse> {
            LOGI(TAG, "All location settings are satisfied.")
            startLocationUpdates()
        })

        // Only a ResolvableApiException leads to a dialog; any other failure leaves location
        // updates off.
        task.addOnFailureListener(OnFailureListener { e ->
            if (e is ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                LOGI(
                    TAG,
                    "Location settings are not satisfied. Show the user a dialog to" + "upgrade location settings "
                )
                // The user's answer comes back to onActivityResult under REQUEST_CHECK_SETTINGS.
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the
                    // result in onActivityResult().
                    e.startResolutionForResult(this, REQUEST_CHECK_SETTINGS)
                } catch (sie: IntentSender.SendIntentException) {
                    // ignored
                }
            }
        })
    }

    private fun startLocationUpdates() {
        // Requires fine location permission; without it, updates are not requested here and a
        // permission request is made instead.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Callbacks on the main looper run on the UI thread, where the view model and dialogs
            // are used.
            mFusedLocationClient!!.requestLocationUpdates(
                locationRequest,
                locationCallback, Looper.getMainLooper()
            )
        } else {
            // Runtime requests exist only from API 23; below that, nothing further happens here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    REQUEST_LOCATION_PERMISSION
                )
            }
        }
    }

    open fun showProgressBar() {
        // The isShowing checks make repeated show and hide calls harmless.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show()
        }
    }

    open fun hideProgressBar() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the settings-resolution result is handled; on RESULT_OK updates are retried, and
        // the permission check still applies.
        when (requestCode) {
            REQUEST_CHECK_SETTINGS -> when (resultCode) {
                Activity.RESULT_OK -> {
                    LOGI(
                        LocationUtils.TAG,
                        "User agreed to make required location settings changes."
                    )
                    startLocationUpdates()
                }
                Activity.RESULT_CANCELED -> LOGI(
                    LocationUtils.TAG,
                    "User chose not to make required location settings changes."
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked; an empty array, as from an interrupted request,
        // takes the "don't allow" branch.
        if (requestCode == REQUEST_LOCATION_PERMISSION && !StringUtils.isNullOrEmpty(grantResults)
            && grantResults.get(0) == PackageManager.PERMISSION_GRANTED
        ) {
            LOGV(
                TAG,
                "Permission: " + permissions.get(0)
                        + "was " + grantResults.get(0)
            )
            val currentActivity = (applicationContext as AppController).getCurrentActivity()
            val intent = Intent()
            // Tells registered receivers that location permission was just granted.
            intent.action = "BroadcastLocationPermission"
            sendBroadcast(intent)
            FirebaseEventsController.dashboardViewLocationPermissionClick(
                this,
                "allow"
            )
            // Retrying now passes the permission check and registers the location callback.
            startLocationUpdates()
        } else {
            FirebaseEventsController.dashboardViewLocationPermissionClick(
                this,
                "don't allow"
            )
        }
    }

    fun isActive(): Boolean {
        return mActive
    }

    /**
     * Clears every Room table on a new thread, then calls logout on the main thread. Below API 24
     * nothing runs, and if clearing fails the error is only logged and no logout happens.
     */
    open fun clearDb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Completable.fromAction(Action {
                val db = AppDb.getAppDataBase(this)
                db!!.clearAllTables()
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Action { // An action to run
                            Log.d(TAG, "--- clearAllTables(): run() ---")
                            logout(this@BaseActivity)
                        }, Consumer { throwable -> // An action to process error
                            Log.d(TAG, "--- clearAllTables(): accept(Throwable throwable) ----")
                        })
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {

    }

    override fun onPlayerError(error: ExoPlaybackException?) {
    }

    /**
     * Buffering shows the shared progress dialog and READY hides it; other states leave it as it
     * is.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playbackState == Player.STATE_BUFFERING) {
            showProgressBar()
        } else if (playbackState == Player.STATE_READY) {
            hideProgressBar()
        }
    }

    /**
     * Builds a fresh player, releasing any earlier one first. It then prepares the given URL,
     * seeks to playbackPosition in milliseconds, and starts playback as soon as it is ready.
     */
    fun initializeExoplayer(
        playerControlView: PlayerControlView,
        url: String,
        playbackPosition: Long
    ) {
        if (simpleExoplayer == null) {
            simpleExoplayer = ExoPlayerFactory.newSimpleInstance(
                this,
                DefaultRenderersFactory(this),
                DefaultTrackSelector(adaptiveTrackSelectionFactory),
                DefaultLoadControl()
            )
        } else {
            // Releasing before replacing frees the previous player's renderers and codecs instead
            // of leaving them held.
            releaseExoplayer()
            simpleExoplayer = ExoPlayerFactory.newSimpleInstance(
                this,
                DefaultRenderersFactory(this),
                DefaultTrackSelector(adaptiveTrackSelectionFactory),
                DefaultLoadControl()
            )
        }
        dashUrl = url
        prepareExoplayer()

        // A negative timeout keeps the controls visible instead of auto-hiding them.
        playerControlView?.setShowTimeoutMs(-1)
        playerControlView?.setPlayer(simpleExoplayer)
        simpleExoplayer?.seekTo(playbackPosition)
        simpleExoplayer!!.playWhenReady = true

        val ua = AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.CONTENT_TYPE_MUSIC).build()
        // The second argument lets the player handle audio focus itself, pausing and resuming as
        // focus changes.
        simpleExoplayer?.setAudioAttributes(ua,true)

        // Registers this activity so onPlayerStateChanged can toggle the progress dialog.
        simpleExoplayer?.addListener(this)
    }

    /**
     * Frees the current player's resources, if there is a player.
     */
    fun releaseExoplayer() {
        simpleExoplayer?.release()
    }

    /**
     * Creates a progressive media source: the data comes through DefaultDataSourceFactory and the
     * container format is detected by DefaultExtractorsFactory. The two nulls are the event
     * handler and listener, so no load events are reported.
     */
    private fun buildMediaSource(uri: String): MediaSource {
        return ExtractorMediaSource(
            Uri.parse(uri),
            DefaultDataSourceFactory(baseContext, Util.getUserAgent(baseContext, "SampleApp")),
            DefaultExtractorsFactory(), null, null
        )
    }

    /**
     * Reads dashUrl, so initializeExoplayer must set it first.
     */
    private fun prepareExoplayer() {
        var mediaSource = buildMediaSource(dashUrl)
        simpleExoplayer?.prepare(mediaSource)
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {
    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray?,
        trackSelections: TrackSelectionArray?
    ) {
    }

    /**
     * Clearing playWhenReady pauses playback without releasing the player.
     */
    private fun pausePlayer() {
        simpleExoplayer?.playWhenReady = false
        simpleExoplayer?.playbackState
    }

    private fun startPlayer() {
        simpleExoplayer?.playWhenReady = true
        simpleExoplayer?.playbackState
    }

    /**
     * Cannot be dismissed by back or an outside touch. "Later" releases the location gate, while
     * "Download" opens the store listing and finishes this screen.
     */
    open fun showUpgradeMessage(message: String) {
        AlertDialogWrapper.Builder(this).setTitle(R.string.upgrade_required)
            .setMessage(message)
            .setNegativeButton(
                R.string.later,
                DialogInterface.OnClickListener { di, position ->
                    di.dismiss()
                    buildPopupDisplaying = false
                }
            )
            .setCancelable(false)
            .setPositiveButton(
                R.string.download,
                DialogInterface.OnClickListener { _, _ ->
                    openMarketplace()
                    finish()
                    buildPopupDisplaying = false
                })
            .show()
    }

    /**
     * Has no "later" button. Cancelling the dialog, for example with back, finishes the activity,
     * so the user cannot continue without updating.
     */
    open fun showForceUpgradeMessage(message: String) {
        AlertDialogWrapper.Builder(this).setTitle(R.string.upgrade_required)
            .setMessage(message)
            .setOnCancelListener(DialogInterface.OnCancelListener { di -> this@BaseActivity.finish() })
            .setPositiveButton(
                R.string.download,
                DialogInterface.OnClickListener { _, _ ->
                    openMarketplace()
                    finish()
                    buildPopupDisplaying = false
                })
            .show()
    }

    /**
     * Tries the market: scheme first; if no app handles it, falls back to the web store listing.
     */
    open fun openMarketplace() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.cyvenia")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.cyvenia")
                )
            )
        }
    }

    companion object {
        /**
         * The request code used to check the location settings.
         */
        protected const val REQUEST_CHECK_SETTINGS = 1
        /**
         * Updates are wanted every 5000 ms and accepted as often as every 2500 ms; a 0.0 minimum
         * displacement lets updates arrive without any movement.
         */
        const val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS: Long = 2500
        private const val MINIMUM_DISPLACEMENT = 0.0F
        private const val UPDATE_INTERVAL_IN_MILLISECONDS: Long = 5000
        /**
         * Permission request code, kept apart from the settings-check code 1 so the two results
         * are told apart.
         */
        private const val REQUEST_LOCATION_PERMISSION = 1000
    }
}
