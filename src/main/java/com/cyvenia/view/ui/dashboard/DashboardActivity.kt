/*
 * Hosts the main drawer-based screen. onCreate links the navigation graph to the drawer and gives
 * the custom menu rows their click handlers, which report the click to FirebaseEventsController
 * and then open a video, a web page, the profile, feedback, a share chooser, the store listing or
 * a confirm dialog. onResume rereads the stored user whenever the screen returns to the front and
 * updates the drawer header and login/logout rows to match. onAudioFileClicked streams a clip when
 * online, or plays a copy saved under the site's data directory when offline, using player helpers
 * inherited from BaseActivity. The bottom player view stays visible only while a clip is loaded
 * and is released and hidden on close or in onStop.
 */
package com.cyvenia.view.ui.dashboard

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupWithNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.AboutAudio
import com.cyvenia.model.dataObjectModels.Sites
import com.cyvenia.util.FileUtils
import com.cyvenia.util.getUser
import com.cyvenia.util.getUserId
import com.cyvenia.util.displaySnackBar
import com.cyvenia.util.isConnectedToInternet
import com.cyvenia.view.FirebaseEventsController
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.view.ui.dashboard.ui.VideoViewActivity
import com.cyvenia.view.ui.profile.ProfileActivity
import com.cyvenia.view.ui.sites.SearchActivity
import com.cyvenia.view.ui.webViews.WebViewActivity
import com.google.android.exoplayer2.ui.PlaybackControlView
import com.google.android.material.navigation.NavigationView

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

class DashboardActivity : BaseActivity() {

    /**
     * Built in onCreate and read only in onSupportNavigateUp, so it must exist before the up
     * button can be pressed.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Kept as a field because onResume changes the drawer's profile label and logout row after
     * onCreate has run.
     */
    private lateinit var navView: NavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        navView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)
        // Only nav_home is a top-level destination, so up from there opens the drawer instead of
        // popping; when the controller cannot go up, the fallback listener returns false and
        // onSupportNavigateUp falls through to the superclass.
        appBarConfiguration = AppBarConfiguration.Builder(setOf(R.id.nav_home))
                .setDrawerLayout(drawerLayout)
                .setFallbackOnNavigateUpListener { false }
                .build()
        // Links the drawer's menu items to the nav graph; the custom rows inside menuLayout below
        // get their own listeners and never go through the controller.
        navView.setupWithNavController(navController)
        // The video address travels in a Bundle under the lowercase key "url", which
        // VideoViewActivity has to read with the same key.
        navView.findViewById<View>(R.id.menuLayout).findViewById<LinearLayout>(R.id.llIntroVideo).setOnClickListener {
            FirebaseEventsController.dashBoardViewHbMenuIntroVideoClick(this,0)
            val videoURL = "https://media.tourguide.example/demoVideo"
            val bundle = Bundle()
            bundle.putString("url", videoURL)
            val intentVideo = Intent(this, VideoViewActivity::class.java)
            intentVideo.putExtras(bundle)
            startActivity(intentVideo)
        }
        navView.findViewById<View>(R.id.menuLayout).findViewById<LinearLayout>(R.id.llfaq).setOnClickListener {
            FirebaseEventsController.dashBoardViewHbMenuFaqClick(this,0)
            // WebViewActivity gets the page under the uppercase key "URL", unlike the video's
            // "url", plus a "title" extra; the terms and privacy rows below use the same two keys.
            val intentFaqs = Intent(this, WebViewActivity::class.java)
            intentFaqs.putExtra("URL", "https://www.tourguide.example/faq")
            intentFaqs.putExtra("title", "FAQ")
            startActivity(intentFaqs)
        }
        navView.findViewById<View>(R.id.menuLayout).findViewById<LinearLayout>(R.id.llTermsAndConditions).setOnClickListener {
            FirebaseEventsController.dashBoardViewHbMenuTermsAndCondClick(this,0)
            val intentTerms = Intent(this, WebViewActivity::class.java)
            intentTerms.putExtra("URL", "https://www.tourguide.example/terms-service")
            intentTerms.putExtra("title", "Terms & Conditions")
            startActivity(intentTerms)
        }
        navView.findViewById<View>(R.id.menuLayout).findViewById<LinearLayout>(R.id.llPrivacyPolicy).setOnClickListener {
            FirebaseEventsController.dashBoardViewHbMenuPvtPolicyClick(this,0)
            val intentPrivacy = Intent(this, WebViewActivity::class.java)
            intentPrivacy.putExtra("URL", "https://www.tourguide.example/privacy-policy")
            intentPrivacy.putExtra("title", "Privacy Policy")
            startActivity(intentPrivacy)
        }
        // The custom navIcon opens the drawer directly from the left edge, without going through
        // the navigation controller.
        toolbar.findViewById<ImageView>(R.id.navIcon).setOnClickListener {
            drawerLayout.openDrawer(Gravity.LEFT)
            FirebaseEventsController.dashboardViewRightMenuClick(this)
        }

        navView.findViewById<View>(R.id.menuLayout).findViewById<LinearLayout>(R.id.llProfile).setOnClickListener {
            FirebaseEventsController.dashBoardViewHbMenuProfileClick(this,0)
            // A null or empty id counts as a guest. A guest gets a dialog that cannot be dismissed
            // by tapping outside: its positive button calls clearDb and finishes this activity,
            // and Skip only closes it. A signed-in user goes straight to ProfileActivity.
            val uId = com.cyvenia.util.getUserId()
            if (uId.isNullOrEmpty()) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setMessage(getString(R.string.login_or_register_to_tour)).setCancelable(false).setPositiveButton(getString(R.string.loginOrRegister)) { dialog, which ->
                    clearDb()
                    finish()
                }
                        .setNegativeButton(getString(R.string.skip)) { dialog, which -> dialog.cancel() }
                val alert: AlertDialog = builder.create()
                alert.setTitle(getString(R.string.loginOrRegister))
                alert.show()
            } else {
                val profileIntent = Intent(this, ProfileActivity::class.java)
                // The "From" extra marks the launch origin as "dashBoard"; AppFeedbackActivity
                // below gets the same value.
                profileIntent.putExtra("From", "dashBoard")
                startActivity(profileIntent)
            }

        }

        navView.findViewById<View>(R.id.menuLayout).findViewById<LinearLayout>(R.id.llShareApp).setOnClickListener {
            FirebaseEventsController.dashBoardViewHbMenuShareAppClick(this,0)
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            // The shared text comes from an HTML string resource, so Html.fromHtml turns its
            // markup into styled text before it is sent with type text/plain.
            shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(resources.getString(R.string.share_app_content)))
            shareIntent.type = "text/plain"
            startActivity(Intent.createChooser(shareIntent, null))
        }

        navView.findViewById<View>(R.id.menuLayout).findViewById<LinearLayout>(R.id.llFeedback).setOnClickListener {
            FirebaseEventsController.dashBoardViewHbMenuFeedbackClick(this,0)
            val appFeedbackIntent = Intent(this, AppFeedbackActivity::class.java)
            appFeedbackIntent.putExtra("From", "dashBoard")
            startActivity(appFeedbackIntent)
        }

        navView.findViewById<View>(R.id.menuLayout).findViewById<LinearLayout>(R.id.llRateTheApp).setOnClickListener {
            FirebaseEventsController.dashBoardViewHbMenuRateAppClick(this,0)
            // The market: URI is built from this app's packageName. If no installed app handles
            // that scheme, startActivity throws ActivityNotFoundException, and a long toast is
            // shown instead of a crash.
            val uri: Uri = Uri.parse("market://details?id=" + packageName)
            val goToMarket: Intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    this,
                    "Impossible to find an application for the market",
                    Toast.LENGTH_LONG
                ).show()
            }
        }


        navView.findViewById<View>(R.id.menuLayout).findViewById<TextView>(R.id.tvVersion).text = "Version: 2.2 (10)"
        navView.findViewById<View>(R.id.menuLayout).findViewById<LinearLayout>(R.id.llLogout).setOnClickListener {
            FirebaseEventsController.dashBoardViewHbMenuLogOutClick(this,0)
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            // Logout follows the same clearDb-then-finish path as the guest's login choice, behind
            // a confirmation that cannot be dismissed by tapping outside.
            builder.setMessage(getString(R.string.sure_to_logout)).setCancelable(false).setPositiveButton(getString(R.string.logout)) { dialog, which ->
                clearDb()
                finish()
            }
                    .setNegativeButton(getString(R.string.cancel)) { dialog, which -> dialog.cancel() }
            val alert: AlertDialog = builder.create()
            alert.setTitle(getString(R.string.logout))
            alert.show()
        }
        // Releases the player before hiding its view, the same order onStop uses.
        findViewById<View>(R.id.playerView).findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            releaseExoplayer()
            findViewById<View>(R.id.playerView).visibility = View.GONE
        }
    }

    /**
     * Runs on every return to the foreground, so the drawer reflects a login, logout or profile
     * edit made in another activity; guests see the login-or-register label and no logout row.
     */
    override fun onResume() {
        super.onResume()
        val uId = com.cyvenia.util.getUserId()
        if (uId.isNullOrEmpty()) {
            navView.findViewById<View>(R.id.menuLayout).findViewById<TextView>(R.id.tvProfile).text = getString(R.string.loginOrRegister)
            navView.findViewById<LinearLayout>(R.id.llLogout).visibility = View.GONE
        } else {
            navView.findViewById<View>(R.id.menuLayout).findViewById<TextView>(R.id.tvProfile).text = getString(R.string.profile)
            navView.findViewById<LinearLayout>(R.id.llLogout).visibility = View.VISIBLE
        }
        // Each header field is overwritten only when its stored value is non-empty. An empty or
        // missing value leaves the earlier text in place, and a null user skips all four fields.
        if (!com.cyvenia.util.getUser()?.fullName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvAbout).text = com.cyvenia.util.getUser()?.fullName
        }
        if (!com.cyvenia.util.getUser()?.email.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvEmail).text = com.cyvenia.util.getUser()?.email
        }
        if (!com.cyvenia.util.getUser()?.mobileNo.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvMobileNo).text = com.cyvenia.util.getUser()?.mobileNo
        }
        if (!com.cyvenia.util.getUser()?.profileImage.isNullOrEmpty()) {
            // Memory and disk caching are both turned off, so the image is fetched again on every
            // resume and a new picture stored at the same address shows up.
            Glide.with(this).load(com.cyvenia.util.getUser()?.profileImage).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(findViewById<ImageView>(R.id.ivUser))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.dashboard, menu)
        return true
    }

    /**
     * A null item leaves id at 0, which no generated resource id equals, so only the superclass
     * handler runs. Search is started here, but the superclass result is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        var id = 0
        if(item!=null) {
            id = item.itemId
        }

        if (id == R.id.action_search) {
            goToSearch()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Sends the inherited currentLatitude and currentLongitude under "lat" and "long", with
     * whatever values they hold at the moment of the tap.
     */
    private fun goToSearch() {
        startActivity(Intent(this, SearchActivity::class.java)
            .putExtra("lat", currentLatitude).putExtra("long", currentLongitude))
    }

    /**
     * Delegates to the controller with appBarConfiguration, so up on nav_home opens the drawer;
     * the activity's default up handling runs only when that returns false.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    /**
     * Online, the clip streams from audioObject.file, with the title, thumbnail and site name
     * taken from the arguments. Offline, it falls back to a saved copy found through site, whose
     * aboutAudio may differ from audioObject. site must be non-null on both paths, and
     * audioObject.file must be non-null when online.
     */
    fun onAudioFileClicked(audioObject: AboutAudio, site: Sites?, thumbnailImage: String) {
        if (isConnectedToInternet(this)) {
            findViewById<View>(R.id.playerView).visibility = View.VISIBLE
            findViewById<View>(R.id.playerView).findViewById<TextView>(R.id.tvTrackTitle).text = audioObject.title

            Glide.with(this).load(thumbnailImage).into(findViewById<CircleImageView>(R.id.ivSiteImage))

            findViewById<TextView>(R.id.tvAboutSite).text = site!!.siteName

            initializeExoplayer(findViewById<PlaybackControlView>(R.id.playerControlView), audioObject.file!!, 0)

            // Keep the controls permanently visible
            findViewById<PlaybackControlView>(R.id.playerControlView).setShowTimeoutMs(-1)
            findViewById<PlaybackControlView>(R.id.playerControlView).show()
        } else {
            if (doesAudioExist(site!!)) {
                playAudioOffline(site)
            } else {
                displaySnackBar(findViewById<DrawerLayout>(R.id.drawer_layout), getString(R.string.internet_connection))
            }
        }
    }

    /**
     * Strips everything up to the last slash to get the bare file name: "media/sites/intro.mp3"
     * becomes "intro.mp3", and a name without a slash is left as is. The check uses the folder
     * keyed by site.id, and both aboutAudio and its file must be non-null.
     */
    private fun doesAudioExist(site: Sites): Boolean {
        return FileUtils.doesPathExists(this, site.id, site.aboutAudio!!.file!!.replace(".*/".toRegex(), ""))
    }

    private fun playAudioOffline(site: Sites) {

        val fileName = site.aboutAudio!!.file!!.replace(".*/".toRegex(), "")
        val path = FileUtils.getDataDir(this, site.id).absolutePath
        val audioFile = File(path, fileName)
        val audioUri = Uri.fromFile(audioFile).toString()
        findViewById<View>(R.id.playerView).visibility = View.VISIBLE
        findViewById<View>(R.id.playerView).findViewById<TextView>(R.id.tvTrackTitle).text = site.aboutAudio!!.title

        Glide.with(this).load(site.thumbnailImage).into(findViewById<CircleImageView>(R.id.ivSiteImage))

        findViewById<TextView>(R.id.tvAboutSite).text = site.siteName

        initializeExoplayer(findViewById<PlaybackControlView>(R.id.playerControlView), audioUri, 0)

        findViewById<PlaybackControlView>(R.id.playerControlView).setShowTimeoutMs(-1)
        findViewById<PlaybackControlView>(R.id.playerControlView).show()
    }

    /**
     * Releases the player before calling super and hides its view, so on return to this screen no
     * player shows until a new clip is chosen.
     */
    override fun onStop() {
        releaseExoplayer()
        findViewById<View>(R.id.playerView).visibility = View.GONE
        super.onStop()
    }
}
