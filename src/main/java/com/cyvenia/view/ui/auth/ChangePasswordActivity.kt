/*
 * A screen for changing the password. Tapping submit checks that both fields are filled and then
 * asks ChangePasswordViewModel to change it. The screen reacts to the view model's loading and
 * error LiveData by toggling the progress bar and showing a snackbar, and it closes itself two
 * seconds after a success.
 */
package com.cyvenia.view.ui.auth

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cyvenia.R
import com.cyvenia.util.displaySnackBar
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.viewModel.ChangePasswordViewModel
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity() {

    private lateinit var viewModel: ChangePasswordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        window.setBackgroundDrawableResource(R.drawable.img_splash_screen_background)

        // This is obtained after setContentView and before observeViewModel, which reads this
        // lateinit field; the provider scopes the view model to this activity.
        viewModel = ViewModelProviders.of(this).get(ChangePasswordViewModel::class.java)
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.isLoading.observe(this, Observer { isLoading ->
            if (isLoading) {
                showProgressBar()
            } else {
                hideProgressBar()
            }

        })
        // haveError also signals success: true shows msgString, which must already be set or the
        // !! throws, while false shows the success text.
        viewModel.haveError.observe(this, Observer { isError ->
            if (isError) {
                displaySnackBar(rootView, viewModel.msgString!!)
            }
            else {
                displaySnackBar(rootView, getString(R.string.password_updated_successfully))

                // Close the screen shortly after the password was changed.
                Handler().postDelayed({ finish() }, 2000)

            }
        })
    }

    // It is public and takes a single View parameter, the form an XML onClick attribute needs.
    fun submitClicked(view: View) {
        if (validated()){
            viewModel.changePassword(etPassword.text.toString(), etNewPassword.text.toString())
        }
    }

    // The current password is checked first, so with both fields empty only enter_password is
    // shown; a field holding only whitespace counts as filled.
    private fun validated(): Boolean {
        if (etPassword.text.toString().isEmpty()) {
            displaySnackBar(rootView, getString(R.string.enter_password))
            return false
        }else if (etNewPassword.text.toString().isEmpty()) {
            displaySnackBar(rootView, getString(R.string.enter_new_password))
            return false
        }
        return true
    }
}
