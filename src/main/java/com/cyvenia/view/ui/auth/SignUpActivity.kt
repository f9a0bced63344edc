/*
 * Lets a new user create an account with email and password or through a Facebook login, then
 * opens the next screen once the view model reports success. For email, submitClicked validates
 * the two fields and calls signUp. For Facebook, facebookClicked starts the login, and its result
 * comes back through onActivityResult and the callback manager to fbSignUp. Both paths report
 * through the view model's isLoading and haveError fields, which observeViewModel turns into a
 * progress bar, an error snackbar or navigation.
 */
package com.cyvenia.view.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cyvenia.R
import com.cyvenia.util.displaySnackBar
import com.cyvenia.util.getAccessToken
import com.cyvenia.util.getUserId
import com.cyvenia.util.isProfileComplete
import com.cyvenia.util.socialhelper.SocialFacebookHelper
import com.cyvenia.util.socialhelper.SocialProfile
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.profile.ProfileActivity
import com.cyvenia.viewModel.SignUpViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class SignUpActivity : BaseActivity() {
    private var callbackManager: CallbackManager? = null
    private lateinit var viewModel: SignUpViewModel
    private var socialProfile: SocialProfile? = null
    private var socialFacebookHelper: SocialFacebookHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        window.setBackgroundDrawableResource(R.drawable.img_splash_screen_background)
        viewModel = ViewModelProviders.of(this).get(SignUpViewModel::class.java)

        // observeViewModel reads the view model's LiveData fields, so it must run after viewModel
        // is assigned on the line above.
        observeViewModel()


        // The manager must exist before any login starts, because onActivityResult forwards
        // results to it and the callback registered here only hears results that pass through it.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult?) {
                    // A null result is ignored; otherwise the Facebook access token string is
                    // handed to the view model to create the account.
                    loginResult?.let {
                        signUpWithFacebook(it.accessToken.token)
                    }


                }

                override fun onCancel() {

                }

                override fun onError(exception: FacebookException) {


                }
            })


    }

    fun googleClicked(view: View) {

    }


    fun submitClicked(view: View) {
        if (validated()) {
            val emailId = findViewById<EditText>(R.id.etEmailId).text.toString()
            val password = findViewById<EditText>(R.id.etPassword).text.toString()
            viewModel.signUp(emailId, password)
        }

    }

    private fun observeViewModel() {
        viewModel.isLoading.observe(this, object : Observer<Boolean> {
            override fun onChanged(isLoading: Boolean?) {
                isLoading.let {
                    if (isLoading!!)
                        showProgressBar()
                    else
                        hideProgressBar()
                }

            }


        })

        // A false value means the request ended without error. Navigation then depends on the
        // access token, the user id and the profile state read through the util functions. If
        // either the token or the user id is empty, the screen stays as it is.
        viewModel.haveError.observe(this, Observer<Boolean> { haveError ->

            if (haveError) {
                // Relies on msgString being set whenever haveError is true.
                displaySnackBar(findViewById<ConstraintLayout>(R.id.rootView), viewModel.msgString!!)
            } else {

                if (!getAccessToken().isNullOrEmpty()) {
                    if (!com.cyvenia.util.getUserId().isNullOrEmpty()) {
                        if (isProfileComplete()) {
                            val intent =
                                Intent(this@SignUpActivity, DashboardActivity::class.java)
                            // Clearing the task leaves the next screen as the only one on the back
                            // stack, so Back cannot return to sign-up.
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        } else {
                            val intent = Intent(this, ProfileActivity::class.java)
                            // Marks this launch with From = newUserFlow for ProfileActivity to
                            // read.
                            intent.putExtra("From", "newUserFlow")
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }


                    }
                }


            }
        })
    }


    /**
     * Checks the email first, then the password. It shows a snackbar for the first empty field and
     * returns false. Only emptiness is tested, so a single space passes.
     */
    private fun validated(): Boolean {
        val emailId = findViewById<EditText>(R.id.etEmailId).text.toString()

        if (emailId.isEmpty()) {

            displaySnackBar(
                findViewById<ConstraintLayout>(R.id.rootView),
                getString(R.string.enter_email)
            )
            return false
        }

        val password = findViewById<EditText>(R.id.etPassword).text.toString()

        if (password.isEmpty()) {

            displaySnackBar(
                findViewById<ConstraintLayout>(R.id.rootView),
                getString(R.string.password_can_not_be_empty)
            )
            return false

        }

        return true
    }

    fun facebookClicked(view: View) {
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile"))
    }

    fun phoneClicked(view: View) {
        startActivity(Intent(this, LoginWithMobileActivity::class.java))
        // Finishing removes sign-up from the back stack, so Back from the mobile login does not
        // come back here.
        finish()
    }


    private fun signUpWithFacebook(facebookToken: String) =
        viewModel.fbSignUp(facebookToken)


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without this forwarding, the result of the Facebook login screen never reaches the
        // FacebookCallback registered in onCreate.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

    }


}
