/*
 * Runs the tour screen for the Details passed in the "site" extra. Once the map is ready, the POIs
 * are fetched through SiteMapViewModel, and SiteMapActivityObserver handles its errors. Each play
 * goes through the same choice: a downloaded copy from the site's folder, else a stream if online,
 * else a purchase prompt once isSiteLocked holds. A separate SiteDetailModel carries the purchase:
 * a receipt goes to purchaseSite, an error-free answer goes to updatePurchaseStatus, and
 * isPurchased is written back into siteDetails, which unlocks playback and download. Location
 * broadcasts update the current position and, in auto mode, pick the POI to play; downloads and
 * restores of the audio zip run on plain threads and report back through runOnUiThread.
 */
package com.cyvenia.view.ui.sites

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.CardImages
import com.cyvenia.model.dataObjectModels.Details
import com.cyvenia.model.dataObjectModels.Main_audio
import com.cyvenia.model.dataObjectModels.Pois
import com.cyvenia.model.dataObjectModels.PoiwithDistance
import com.cyvenia.util.FileUtils
import com.cyvenia.util.MapRipple
import com.cyvenia.util.displaySnackBar
import com.cyvenia.util.isConnectedToInternet
import com.cyvenia.view.Constants
import com.cyvenia.view.FirebaseEventsController
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.viewModel.SiteDetailModel
import com.cyvenia.viewModel.SiteMapViewModel
import com.google.android.exoplayer2.ui.PlaybackControlView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.hdodenhof.circleimageview.CircleImageView
import stubs.store.StoreStandIn
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * The tour map of one site: numbered POI markers, the path between them and the POI list. A
 * marker, next / previous or a list entry plays that POI's audio; in auto mode the nearest POI
 * whose radius holds the location plays as the location changes. The POIs are asked for once the
 * map is ready, so the markers always have a map to go on.
 */
class SiteMapActivity : BaseActivity(), OnMapReadyCallback {

    /**
     * Supplies the POIs and the site's audio-download status.
     */
    lateinit var viewModel: SiteMapViewModel
    /**
     * Its isPurchased answer is written into siteDetails, where isSiteLocked and downloadAudios
     * read it.
     */
    private lateinit var purchaseModel: SiteDetailModel
    /**
     * Every later use dereferences it with !!, so the screen must be started with a "site" extra.
     */
    var siteDetails: Details? = null
    var autoMode: Boolean = false
    // -1 until a POI plays, so "next" starts at the first POI.
    var currentPosition: Int = -1
    /**
     * Read by playNearestPOI and for currentPosition.
     */
    var poisList: List<Pois> = ArrayList()
    var markerArrayList: ArrayList<Marker> = ArrayList()
    /**
     * Null until onMapReady; calls made through ?. before then do nothing.
     */
    var mMap: GoogleMap? = null
    /**
     * Holds the ripple currently drawn; moveRipple stops it before it is replaced.
     */
    var mapRipple: MapRipple? = null
    var siteLatitude: Double = 0.0
    var siteLongitude: Double = 0.0
    /**
     * Updated only by the location broadcast; 0.0 until the first one arrives.
     */
    var currentLat: Double = 0.0
    var currentLong: Double = 0.0
    // The site's radius in metres.
    var siteCircumference: Int = 0
    /**
     * Set only when a POI's audio streams through onAudioFileClicked. Offline plays and extra
     * audios leave it unchanged.
     */
    var freeAudioPlayed: Boolean = false
    /**
     * Guards unregisterReceiver in onDestroy, which throws IllegalArgumentException for a receiver
     * that is not registered.
     */
    var broadCastReceiverRegistered: Boolean = false
    val intentFilter = IntentFilter(Constants.BROADCAST_LOCATION_CHANGE)
    val broadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra reads as 0.0.
            currentLat = intent!!.getDoubleExtra("lat", 0.0)
            currentLong = intent.getDoubleExtra("long", 0.0)
            if (autoMode)
                // In manual mode the location is only stored.
                playNearestPOI()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_site_map)
        viewModel = ViewModelProvider(this).get(SiteMapViewModel::class.java)
        purchaseModel = ViewModelProvider(this).get(SiteDetailModel::class.java)

        siteDetails = intent.getSerializableExtra("site") as Details?
        autoMode = intent.getBooleanExtra("autoMode", false)
        siteLatitude = siteDetails!!.aboutSite.siteLatitude
        siteLongitude = siteDetails!!.aboutSite.siteLongitude
        siteCircumference = siteDetails!!.circumference
        findViewById<TextView>(R.id.screenTitle).text = siteDetails!!.aboutSite.siteName
        // Runs before the switch listener is attached, so setting isChecked here cannot call back
        // into it.
        showMode()

        viewModel.isLoading.observe(this, Observer {
            if (it)
                showProgressBar()
            else
                hideProgressBar()
        })
        viewModel.haveError.observe(this, SiteMapActivityObserver<Boolean>(this))
        // The value is ignored; showDownloadState reads it again itself.
        viewModel.isAudioDownloaded.observe(this, Observer { showDownloadState() })

        // Both models drive the same progress bar.
        purchaseModel.isLoading.observe(this, Observer {
            if (it)
                showProgressBar()
            else
                hideProgressBar()
        })
        // Only purchaseTheSite uses this model, so false here means the receipt was accepted.
        purchaseModel.haveError.observe(this, Observer {
            if (it)
                displaySnackBar(findViewById<RelativeLayout>(R.id.rootView),
                    purchaseModel.msgString ?: getString(R.string.site_purchase_not_completed))
            else
                purchaseModel.updatePurchaseStatus(siteDetails!!.id, true)
        })
        purchaseModel.isPurchased.observe(this, Observer {
            // Writes false as well as true, so the lock follows the model's latest answer.
            siteDetails!!.inAppPurchase.isPurchased = it
        })

        findViewById<SwitchCompat>(R.id.switchMapMode).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != autoMode) {
                // The inequality check above keeps the programmatic isChecked in showMode from
                // running this a second time.
                autoMode = isChecked
                showMode()
            }
        }
        findViewById<View>(R.id.btnDownload).setOnClickListener { downloadAudios() }
        findViewById<View>(R.id.playerView).findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // Releases the player before the view is hidden, so audio stops with the close.
            releaseExoplayer()
            findViewById<View>(R.id.playerView).visibility = View.GONE
        }

        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        viewModel.getPOIDetails(siteDetails!!.id)
    }

    override fun onResume() {
        super.onResume()
        // Files can change while the screen is away, so the restore check runs again on every
        // resume.
        showDownloadState()
    }

    override fun onDestroy() {
        if (broadCastReceiverRegistered) {
            // The flag is cleared so the receiver is never unregistered twice.
            unregisterReceiver(broadCastReceiver)
            broadCastReceiverRegistered = false
        }
        setMapClosed()
        mapRipple?.stopRippleMapAnimation()
        // The ripple and the player are stopped before super.onDestroy tears the screen down.
        releaseExoplayer()
        super.onDestroy()
    }

    fun backButtonClick(view: View) {
        onBackPressed()
    }

    /**
     * Sets the switch, both icons and keep-screen-on from autoMode, the way the marker listener
     * does when it leaves auto mode.
     */
    private fun showMode() {
        findViewById<SwitchCompat>(R.id.switchMapMode).isChecked = autoMode
        findViewById<ImageView>(R.id.ivManual).setImageDrawable(resources.getDrawable(
            if (autoMode) R.drawable.ic_manual_unselected else R.drawable.ic_manual_selected))
        findViewById<ImageView>(R.id.ivAuto).setImageDrawable(resources.getDrawable(
            if (autoMode) R.drawable.ic_auto_selected else R.drawable.ic_auto_unselected))
        if (autoMode)
            // FLAG_KEEP_SCREEN_ON keeps the display on while auto mode follows the location.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Plays the nearest POI not yet auto-played whose radius holds the current location.
     */
    private fun playNearestPOI() {
        val poisWithDistance = ArrayList<PoiwithDistance>()
        for (poi in poisList) {
            val distance = FloatArray(1)
            // Location.distanceBetween writes the distance in metres into distance[0], so circum
            // is compared in metres.
            Location.distanceBetween(currentLat, currentLong, poi.latitude, poi.longitude, distance)
            poisWithDistance.add(PoiwithDistance(poi, distance[0]))
        }
        // firstOrNull takes the first eligible entry in the order PoiDistanceComparator gives.
        poisWithDistance.sortWith(PoiDistanceComparator<PoiwithDistance>())
        // Example: a POI 30 m away with circum 25 fails the test, while one 50 m away with circum
        // 60 passes, provided it has not auto-played yet.
        val nearest = poisWithDistance.firstOrNull { !it.poi!!.autoPlayed && it.distance <= it.poi!!.circum }
        if (nearest != null) {
            // The flag is set before playing, so later location updates skip this POI whatever the
            // play does.
            nearest.poi!!.autoPlayed = true
            playAudioFromList(nearest.poi!!)
            moveRipple(nearest.poi!!)
        }
    }

    /**
     * A paid site that is not bought plays only its first audio.
     */
    private fun isSiteLocked(): Boolean {
        // Example: on a paid site that is not bought, the first stream finds freeAudioPlayed false
        // and plays, which sets the flag; the next stream is locked. A free site is never locked.
        return freeAudioPlayed && !siteDetails!!.freeSite && !siteDetails!!.inAppPurchase.isPurchased
    }

    private fun audioFileName(file: String): String {
        return file.replace(Regex(".*/"), "")
    }

    /**
     * The POI's audio is its first main_audio file, kept by its base name in the site's folder
     * once the site's zip is downloaded.
     */
    fun doesAudioExist(poi: Pois): Boolean {
        // A POI without main_audio counts as not downloaded.
        return poi.main_audio.isNotEmpty() &&
                FileUtils.doesPathExists(this, siteDetails!!.id, audioFileName(poi.main_audio[0].file))
    }

    fun playAudioOffline(poi: Pois) {
        // Builds the same folder and base name that doesAudioExist checks.
        val audioFile = File(FileUtils.getDataDir(this, siteDetails!!.id), audioFileName(poi.main_audio[0].file))
        playInPlayer(poi.pOIName, Uri.fromFile(audioFile).toString())
    }

    fun onAudioFileClicked(poi: Pois) {
        playInPlayer(poi.pOIName, poi.main_audio[0].file)
        // Marks the one stream a locked site allows.
        freeAudioPlayed = true
    }

    private fun playInPlayer(title: String?, url: String) {
        findViewById<View>(R.id.playerView).visibility = View.VISIBLE
        findViewById<View>(R.id.playerView).findViewById<TextView>(R.id.tvTrackTitle).text = title
        Glide.with(this)
            .load(siteDetails!!.aboutSite.thumbnailImage)
            .into(findViewById<CircleImageView>(R.id.ivSiteImage))
        findViewById<TextView>(R.id.tvAboutSite).text = siteDetails!!.aboutSite.siteName
        initializeExoplayer(findViewById<PlaybackControlView>(R.id.playerControlView), url, 0)
        // In PlaybackControlView, a negative timeout keeps the controls visible instead of hiding
        // them.
        findViewById<PlaybackControlView>(R.id.playerControlView).setShowTimeoutMs(-1)
        findViewById<PlaybackControlView>(R.id.playerControlView).show()
    }

    /**
     * Plays a POI picked from the list (or by auto mode): the downloaded copy when there is one,
     * else the stream, unless the site is locked.
     */
    fun playAudioFromList(poi: Pois) {
        // The local copy is tried first, so a downloaded audio plays offline and even while the
        // site is locked.
        if (doesAudioExist(poi)) {
            playAudioOffline(poi)
        } else if (!isConnectedToInternet(this)) {
            displaySnackBar(findViewById<RelativeLayout>(R.id.rootView), getString(R.string.site_map_audio_not_downloaded))
            return
        } else if (isSiteLocked()) {
            purchaseTheSite()
            return
        } else {
            onAudioFileClicked(poi)
        }
        // Only reached when a play started; the early returns leave the position and the player
        // lists unchanged.
        currentPosition = poisList.indexOf(poi)
        findViewById<View>(R.id.playerView).findViewById<RecyclerView>(R.id.rvPOIImages).adapter =
            buildImagesPOIAdapter(poi.cardImages)
        findViewById<View>(R.id.playerView).findViewById<RecyclerView>(R.id.rvExtraAudios).adapter =
            buildExtraAudiosAdapter(poi.main_audio)
    }

    fun onPoiListAudioFileClicked(poi: Pois) {
        // The mode is sent as 1 for auto and 0 for manual.
        FirebaseEventsController.mapViewPoiTabClick(this, 0, if (autoMode) 1 else 0, siteDetails!!.aboutSite.id, poi.poiId)
    }

    fun moveRipple(poi: Pois) {
        val poiLatLng = LatLng(poi.latitude, poi.longitude)
        // Centres the camera on the POI at zoom 18.
        mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(poiLatLng, 18f))
        // Stopping the old ripple keeps only one ripple animating on the map.
        if (mapRipple != null) mapRipple?.stopRippleMapAnimation()
        // The settings are applied to the new ripple before it starts: four rings, 2400 per ring
        // and 600 between rings.
        mapRipple = MapRipple(mMap, poiLatLng, this)
        mapRipple?.withNumberOfRipples(4)
        mapRipple?.withFillColor(resources.getColor(R.color.ripple_color))
        mapRipple?.withStrokeColor(Color.WHITE)
        mapRipple?.withStrokeWidth(0)
        mapRipple?.withDistance(40.0)
        mapRipple?.withRippleDuration(2400)
        mapRipple?.withDurationBetweenTwoRipples(600)
        mapRipple?.withTransparency(0.5f)
        mapRipple?.startRippleMapAnimation()
    }

    /**
     * With a null POI the sheet shows empty texts and no images.
     */
    fun showPOIDetails(poi: Pois?) {
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.site_map_poi_details, null)
        view.findViewById<TextView>(R.id.tvPoiDetailsName).text = poi?.pOIName
        view.findViewById<TextView>(R.id.tvPoiDetailsAbout).text = poi?.about
        if (poi != null) {
            val imagesRv = view.findViewById<RecyclerView>(R.id.rvPoiDetailsImages)
            imagesRv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            imagesRv.adapter = buildImagesPOIAdapter(poi.cardImages)
        }
        view.findViewById<ImageView>(R.id.ivPoiDetailsClose).setOnClickListener(PoiDetailsCloseListener(dialog))
        dialog.setContentView(view)
        dialog.show()
    }

    fun goToGalleryView(poiImages: String, position: Int) {
        val intent = Intent(this, GalleryViewActivity::class.java)
        intent.putExtra("poiImages", poiImages)
        intent.putExtra("siteName", siteDetails!!.aboutSite.siteName)
        intent.putExtra("position", position)
        startActivity(intent)
    }

    fun buildImagesPOIAdapter(images: List<CardImages>): ImagesPOIAdapter {
        return ImagesPOIAdapter(supportFragmentManager, images, this)
    }

    /**
     * A tapped extra audio plays from the site's folder when downloaded, else streams, unless the
     * site is locked.
     */
    fun buildExtraAudiosAdapter(audios: List<Main_audio>): SiteMapExtraAudiosAdapter {
        // Follows the same order as playAudioFromList, but checks the file directly. It never sets
        // freeAudioPlayed or currentPosition.
        return SiteMapExtraAudiosAdapter(audios, this) { audio ->
            val audioFile = File(FileUtils.getDataDir(this, siteDetails!!.id), audioFileName(audio.file))
            if (audioFile.exists())
                playInPlayer(audio.displayName, Uri.fromFile(audioFile).toString())
            else if (!isConnectedToInternet(this))
                displaySnackBar(findViewById<RelativeLayout>(R.id.rootView), getString(R.string.site_map_audio_not_downloaded))
            else if (isSiteLocked())
                purchaseTheSite()
            else
                playInPlayer(audio.displayName, audio.file)
        }
    }

    fun buildPOIsListAdapter(pois: List<Pois>): POIsListAdapter {
        return POIsListAdapter(pois, this)
    }

    /**
     * Only reports whether fine location is granted; it never asks for it.
     */
    fun checkPermissions(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }

    fun notInVicinityClickPOI() {
        displaySnackBar(findViewById<RelativeLayout>(R.id.rootView), getString(R.string.site_map_not_in_vicinity))
    }

    /**
     * Asks the store (a stand-in that answers unpaid) for the site; a receipt goes to the back end
     * for its check, and only its answer marks the site bought.
     */
    fun purchaseTheSite() {
        val productIdentifier = siteDetails!!.inAppPurchase.productIdentifier
        // Nothing is bought until the user taps the buy button in this dialog.
        AlertDialog.Builder(this)
            .setTitle(R.string.site_purchase_title)
            .setMessage(getString(R.string.site_purchase_message, siteDetails!!.aboutSite.siteName))
            .setPositiveButton(R.string.site_purchase_buy) { _, _ ->
                StoreStandIn.purchase(productIdentifier) { receipt ->
                    if (receipt == null)
                        // A missing receipt ends the flow here; the model is never called.
                        displaySnackBar(findViewById<RelativeLayout>(R.id.rootView), getString(R.string.site_purchase_not_completed))
                    else
                        purchaseModel.purchaseSite(receipt, siteDetails!!.id, productIdentifier)
                }
            }
            .setNegativeButton(R.string.site_purchase_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Fetches the site's audio zip on a background thread and unzips it into the site's folder;
     * free or bought sites only.
     */
    private fun downloadAudios() {
        val siteId = siteDetails!!.id
        // The lock is checked before connectivity, so an unbought paid site always gets the
        // purchase prompt.
        if (!siteDetails!!.freeSite && !siteDetails!!.inAppPurchase.isPurchased) {
            purchaseTheSite()
            return
        }
        if (!isConnectedToInternet(this)) {
            displaySnackBar(findViewById<RelativeLayout>(R.id.rootView), getString(R.string.internet_connection))
            return
        }
        val zipUrl = siteDetails!!.aboutSite.audioZipFilePath
        // The zip is kept under its base name in the top data folder, where restoreAudios looks
        // for it later.
        val zipFile = File(FileUtils.getDataDir(this), audioFileName(zipUrl))
        val siteDir = FileUtils.getDataDir(this, siteId)
        showProgressBar()
        Thread {
            val downloaded = try {
                // use closes both streams even when the copy throws.
                URL(zipUrl).openStream().use { input -> zipFile.outputStream().use { input.copyTo(it) } }
                FileUtils.unzip(zipFile.path, siteDir.path, siteId)
                siteDir.list()?.isNotEmpty() == true // unzip logs and swallows its own failures
            } catch (e: IOException) {
                // Only IOException is caught; any other exception ends the thread before the UI is
                // updated.
                false
            }
            // The views and the model are touched only on the UI thread.
            runOnUiThread {
                hideProgressBar()
                if (downloaded) {
                    viewModel.updateAudioDownloadStatus(siteId, true)
                    displaySnackBar(findViewById<RelativeLayout>(R.id.rootView), getString(R.string.site_map_downloaded))
                } else {
                    displaySnackBar(findViewById<RelativeLayout>(R.id.rootView), getString(R.string.site_map_download_failed))
                }
            }
        }.start()
    }

    /**
     * DOWNLOAD shows unless the site is marked downloaded and its audio is there or can be had
     * again from its zip.
     */
    private fun showDownloadState() {
        // restoreAudios runs only when the site is already marked downloaded.
        val downloaded = viewModel.isAudioDownloaded.value == true && restoreAudios()
        findViewById<View>(R.id.btnDownload).visibility = if (downloaded) View.GONE else View.VISIBLE
    }

    /**
     * The background clean-up deletes the site's folder but keeps its zip in .SampleZip, so the
     * zip is unzipped again on a background thread. False when neither is left.
     */
    private fun restoreAudios(): Boolean {
        val siteId = siteDetails!!.id
        val siteDir = FileUtils.getDataDir(this, siteId)
        val zipName = audioFileName(siteDetails!!.aboutSite.audioZipFilePath)
        // list() is null when the folder is missing, and isNullOrEmpty treats that like an empty
        // folder.
        if (!siteDir.list().isNullOrEmpty()) return true
        if (!FileUtils.doesZipExists(this, zipName)) return false
        showProgressBar()
        Thread {
            // The zip path matches the one downloadAudios writes.
            FileUtils.unzip(File(FileUtils.getDataDir(this), zipName).path, siteDir.path, siteId)
            runOnUiThread { hideProgressBar() }
        }.start()
        // Returns before the unzip finishes, so the download button is already hidden while it
        // runs.
        return true
    }

    /**
     * The index goes into the snippet, where the marker listener reads it back. With dropAnimation
     * the marker falls into place from just above.
     */
    fun addMarker(title: String, latLng: LatLng, icon: BitmapDescriptor, dropAnimation: Boolean, index: Int): Marker? {
        // Stays null until the map is ready, since mMap is null before then.
        val marker = mMap?.addMarker(MarkerOptions().position(latLng).title(title).snippet(index.toString()).icon(icon))
        if (dropAnimation && marker != null) {
            val handler = Handler()
            // The marker starts 0.0005 degrees of latitude north of its place and is moved down to
            // latLng.
            handler.post(DropMarkerAnimation(SystemClock.uptimeMillis(), LinearOutSlowInInterpolator(), 500.0,
                latLng, LatLng(latLng.latitude + 0.0005, latLng.longitude), marker, handler))
        }
        return marker
    }

    /**
     * Draws the numbered marker: the pin, the POI's image on it and its number.
     */
    fun getMarkerBitmapFromView(pin: Bitmap, poiImage: Bitmap, number: String, selected: Boolean): Bitmap {
        val markerView = LayoutInflater.from(this).inflate(R.layout.site_map_marker, null)
        markerView.findViewById<ImageView>(R.id.ivMarkerPin).setImageBitmap(pin)
        markerView.findViewById<CircleImageView>(R.id.ivMarkerImage).setImageBitmap(poiImage)
        markerView.findViewById<TextView>(R.id.tvMarkerNumber).text = number
        markerView.isSelected = selected
        // UNSPECIFIED measure specs let the view take its natural size before it is laid out at
        // that size.
        markerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        markerView.layout(0, 0, markerView.measuredWidth, markerView.measuredHeight)
        val bitmap = Bitmap.createBitmap(
            Math.max(markerView.measuredWidth, 1), Math.max(markerView.measuredHeight, 1), Bitmap.Config.ARGB_8888)
        markerView.draw(Canvas(bitmap))
        return bitmap
    }

    fun bitmapFromVector(context: Context, vectorResId: Int): Bitmap {
        // Throws if the resource cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, vectorResId)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(
            Math.max(drawable.intrinsicWidth, 1), Math.max(drawable.intrinsicHeight, 1), Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    fun dpToPx(dp: Int): Int {
        // Converts using this activity as the context.
        return com.cyvenia.util.dpToPx(dp, this)
    }
}
