/*
 * Collects an email address and asks ForgotPasswordViewModel to start password recovery, reporting
 * the result in a snackbar. isLoading drives the progress bar, and haveError picks the outcome. On
 * error, a fixed fallback text replaces a missing or empty message. On success, the view model's
 * message is shown and the screen finishes two seconds later.
 */
package com.cyvenia.view.ui.auth

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cyvenia.R
import com.cyvenia.util.displaySnackBar
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.viewModel.ForgotPasswordViewModel

class ForgotPasswordActivity : BaseActivity() {
    lateinit var viewModel: ForgotPasswordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        window.setBackgroundDrawableResource(R.drawable.img_splash_screen_background)

        viewModel = ViewModelProviders.of(this).get(ForgotPasswordViewModel::class.java)
        observeViewModel()
    }

    private fun observeViewModel() {

        viewModel.isLoading.observe(this, Observer {
            if (it) {
                showProgressBar()
            } else {
                hideProgressBar()
            }
        })

        viewModel.haveError.observe(this, Observer {
            if (it) {
                // A null or empty message falls back to the fixed text, so the user always sees
                // something.
                if(viewModel.msgString.isNullOrEmpty()){
                    displaySnackBar(findViewById(R.id.rootView), "Some technical error, try again later.")
                }else{
                    displaySnackBar(findViewById(R.id.rootView), viewModel.msgString!!)
                }
            } else {
                // The success path has no fallback and still expects msgString to be non-null.
                displaySnackBar(findViewById(R.id.rootView), viewModel.msgString!!)
                // Close the screen once the message has had time to show
                Handler().postDelayed(Runnable {
                    finish()
                },2000)
            }
        })
    }

    /**
     * Called from the layout, and only the raw email text is passed on.
     */
    fun submitClicked(view: View) {
        if(validated()){
            viewModel.forgotPassword(findViewById<EditText>(R.id.etEmailId).text.toString())
        }
    }

    private fun validated(): Boolean {
        // Only emptiness is checked, so a value like "abc" passes and is left to the server.
        if(findViewById<EditText>(R.id.etEmailId).text.toString().isEmpty()){
            displaySnackBar(findViewById(R.id.rootView), getString(R.string.enter_email))
            return false
        }else{
            return true
        }
    }
}
