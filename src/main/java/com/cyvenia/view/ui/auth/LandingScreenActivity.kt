/*
 * Entry screen offering sign-up, log-in or guest access. Sign-up and log-in both open
 * LoginWithMobileActivity, and sign-up adds a "From" extra of "SignUp". Guest access asks the view
 * model for a guest token. A false haveError then opens the dashboard and finishes this screen,
 * while true shows msgString. Button colours are swapped when tapped and restored in onResume when
 * the user comes back.
 */
package com.cyvenia.view.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cyvenia.R
import com.cyvenia.util.displaySnackBar
import com.cyvenia.view.FirebaseEventsController
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.viewModel.LandingScreenViewModel

class LandingScreenActivity : BaseActivity() {
    private lateinit var landingScreenViewModel: LandingScreenViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing_screen)
        window.setBackgroundDrawableResource(R.drawable.img_splash_screen_background)

        landingScreenViewModel = ViewModelProviders.of(this).get(LandingScreenViewModel::class.java)

        landingScreenViewModel.isLoading.observe(this, Observer {
            if (it) {
                showProgressBar()
            } else {
                hideProgressBar()
            }
        })

        // False means the guest token request succeeded.
        landingScreenViewModel.haveError.observe(this, Observer {
            if (it) {
                displaySnackBar(findViewById(R.id.rootView), landingScreenViewModel.msgString!!)
            } else {
                val intent = Intent(this, DashboardActivity::class.java)
                startActivity(intent)
                // Finishing removes this screen, so Back from the dashboard does not return here.
                finish()
            }
        })
    }

    /**
     * Resets sign-up to white and log-in to orange, undoing the colour swap made by goToSignUp or
     * goToLogin before the user left.
     */
    override fun onResume() {
        super.onResume()

        findViewById<Button>(R.id.btnSignUp).background = resources.getDrawable(R.drawable.shape_white_curved_background)
        findViewById<Button>(R.id.btnSignUp).setTextColor(resources.getColor(R.color.nav_menu_item_text_color))

        findViewById<Button>(R.id.btnLogin).background = resources.getDrawable(R.drawable.shape_orange_curved_background)
        findViewById<Button>(R.id.btnLogin).setTextColor(resources.getColor(android.R.color.white))

    }

    fun goToSignUp(view: View){
        // The analytics event is logged before any navigation.
        FirebaseEventsController.homeViewCreateNewAccountClickEvent(this)

        // Sign-up turns orange as feedback; onResume reverts it.
        findViewById<Button>(R.id.btnSignUp).background = resources.getDrawable(R.drawable.shape_orange_curved_background)
        findViewById<Button>(R.id.btnSignUp).setTextColor(resources.getColor(android.R.color.white))

        val intent = Intent(this, LoginWithMobileActivity::class.java)
        // goToLogin sends no extra, so this value is what tells the next screen the user chose
        // sign-up.
        intent.putExtra("From","SignUp")
        startActivity(intent)
    }

    fun goToLogin(view: View){
        findViewById<Button>(R.id.btnLogin).background = resources.getDrawable(R.drawable.shape_white_curved_background)
        findViewById<Button>(R.id.btnLogin).setTextColor(resources.getColor(R.color.nav_menu_item_text_color))

        startActivity(Intent(this, LoginWithMobileActivity::class.java))
    }

    fun continueAsGuest(view: View) {
        FirebaseEventsController.homeViewContinueAsGuestClickEvent(this)
        // No result is returned here; it arrives through the haveError observer set in onCreate.
        landingScreenViewModel.getGuestToken()
    }
}
