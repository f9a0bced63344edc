/*
 * Runs the screen that checks a one-time code for the user's stored mobile number, and lets the
 * user ask for a new code. One view model verifies the code and another resends it. Both feed
 * loading and error LiveData into observers registered once in onCreate, and both share one
 * progress bar. A successful verification stores the returned user details, then clears the task
 * and opens either the dashboard or the profile screen, depending on isProfileComplete.
 */
package com.cyvenia.view.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cyvenia.R
import com.cyvenia.util.displaySnackBar
import com.cyvenia.util.getUserMobileNumber
import com.cyvenia.util.isProfileComplete
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.profile.ProfileActivity
import com.cyvenia.viewModel.SendMobileOTPViewModel
import com.cyvenia.viewModel.VerifyMobileOTPViewModel

class ConfirmMobileOTPActivity : BaseActivity() {

    /**
     * Its haveError value picks the outcome: true shows msgString, false continues into the app.
     */
    private lateinit var viewModel: VerifyMobileOTPViewModel

    private lateinit var viewModelSendOtp: SendMobileOTPViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_mobile_otp)
        window.setBackgroundDrawableResource(R.drawable.img_splash_screen_background)

        // Both come from ViewModelProviders scoped to this activity, so they outlive configuration
        // changes and their LiveData can be observed with this as owner.
        viewModel = ViewModelProviders.of(this).get(VerifyMobileOTPViewModel::class.java)
        viewModelSendOtp = ViewModelProviders.of(this).get(SendMobileOTPViewModel::class.java)

        val textViewMobileNumber = findViewById<TextView>(R.id.textViewMobileNumber)
        textViewMobileNumber.text = getUserMobileNumber()
        observeViewModel()
    }

    /**
     * Sends the stored number with whatever text is in et1 once validated passes.
     */
    fun submitClicked(view: View) {
        if (validated()) {
            viewModel.verifyMobileOTP(getUserMobileNumber(), findViewById<EditText>(R.id.et1).text.toString())
        }
    }

    /**
     * Only emptiness is checked, so any non-empty text, even "1", goes to the server.
     */
    private fun validated(): Boolean {

        if (findViewById<EditText>(R.id.et1).text.toString().isEmpty()) {
            displaySnackBar(
                findViewById(R.id.rootView),
                getString(R.string.enter_valid_otp)
            )
            return false
        }
        return true
    }

    private fun observeViewModel() {

        // Both view models toggle the same progress bar, so whichever posts last decides whether
        // it shows.
        viewModel.isLoading.observe(this, Observer {
            if (it) {
                showProgressBar()
            } else {
                hideProgressBar()
            }
        })

        // On true this needs msgString to be set, and on false it needs userAPIDetails, because of
        // the !! operators.
        viewModel.haveError.observe(this, Observer {
            if (it) {
                displaySnackBar(findViewById(R.id.rootView), viewModel.msgString!!)
            } else {
                viewModel.insert(viewModel.userAPIDetails!!)

                if (isProfileComplete()) {
                    val intent = Intent(this, DashboardActivity::class.java)
                    // Clearing the task keeps Back from returning to the sign-in screens.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } else {
                    val intent = Intent(this, ProfileActivity::class.java)
                    // Tags the launch with key "From" and value "newUserFlow" for the profile
                    // screen.
                    intent.putExtra("From", "newUserFlow")
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
        })

        viewModelSendOtp.isLoading.observe(this, Observer {
            if (it) {
                showProgressBar()
            } else {
                hideProgressBar()
            }
        })

        viewModelSendOtp.haveError.observe(this, Observer {
            if (it) {
                displaySnackBar(findViewById(R.id.rootView), viewModelSendOtp.msgString!!)
            } else {
                // A new code was sent, so the old entry is cleared and the box refocused for
                // typing.
                findViewById<EditText>(R.id.et1).text.clear()
                findViewById<EditText>(R.id.et1).requestFocus()
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.reset()
    }

    private fun otpBoxChangeListeners(){

    }

    fun resendOTP(view: View) {
        viewModelSendOtp.sendMobileOTP(getUserMobileNumber().toString())
    }
}
