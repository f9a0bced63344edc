/*
 * Shows a full-screen splash and, after a fixed delay, picks the first real screen from the
 * tutorial flag, the access token, the user id and the profile state. A Handler on the main thread
 * holds the delayed choice, and onDestroy clears it.
 */
package com.cyvenia.view.ui.auth

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import com.cyvenia.R
import com.cyvenia.util.getAccessToken
import com.cyvenia.util.getUserId
import com.cyvenia.util.isJoyRideComplete
import com.cyvenia.util.isProfileComplete
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.profile.ProfileActivity

class SplashScreenActivity : BaseActivity() {
private var accesstoken: String? =null
    /**
     * It is created with no Looper argument, so it posts to the thread that builds the activity,
     * here the main thread.
     */
    private val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content; otherwise the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        window.setBackgroundDrawableResource(R.drawable.img_splash_screen_background)
        setContentView(R.layout.activity_splashscreen)
        // The destination is chosen after a 3000 ms (3 s) delay. Every branch finishes the splash
        // so Back cannot return to it. Leaving or recreating the splash cancels the pending choice.
        handler.postDelayed(object : Runnable {
            override fun run() {

                // Example: with the tutorial done, a token present, a user id present and the
                // profile incomplete, the user goes to ProfileActivity. With the tutorial done but
                // no token, the user goes to LandingScreenActivity. A token with an empty user id
                // goes straight to the dashboard.
                if (isJoyRideComplete()) {
                    if(!getAccessToken().isNullOrEmpty()){
                        if(!com.cyvenia.util.getUserId().isNullOrEmpty()){
                            if(isProfileComplete()){
                                accesstoken= getAccessToken()
                                val intent =
                                    Intent(this@SplashScreenActivity, DashboardActivity::class.java)
                                startActivity(intent)
                                finish()
                            }else{
                                val intent =Intent(this@SplashScreenActivity, ProfileActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                        }else{
                            accesstoken= getAccessToken()
                            val intent = Intent(this@SplashScreenActivity, DashboardActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    } else {
                        val intent =
                            Intent(this@SplashScreenActivity, LandingScreenActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                } else {
                    val intent = Intent(this@SplashScreenActivity, TutorialActivity::class.java)
                    startActivity(intent)
                    finish()
                }

            }
        }, 3000)
    }

    override fun onDestroy() {
        // A null token removes every callback and message on this handler, including the delayed
        // runnable.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
