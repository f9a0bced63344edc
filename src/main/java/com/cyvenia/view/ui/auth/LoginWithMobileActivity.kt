/*
 * Offers three ways to sign in from one screen: a mobile number sent to the view model for a
 * one-time code, Facebook login, and Google sign-in, where the last two pass their token to the
 * same view model. Every path ends in the view model's haveError LiveData. Its observer decides
 * where to go next: after a Facebook sign-up (the fbSignUpExecuted flag) it stores the user and
 * opens the dashboard or the profile form, and otherwise it opens the code-confirmation screen.
 * The Facebook callback must be registered in onCreate before login starts, and both providers
 * report back through onActivityResult.
 */
package com.cyvenia.view.ui.auth

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cyvenia.R
import com.cyvenia.util.displaySnackBar
import com.cyvenia.util.getAccessToken
import com.cyvenia.util.getUserId
import com.cyvenia.util.isProfileComplete
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.profile.ProfileActivity
import com.cyvenia.viewModel.SendMobileOTPViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import kotlinx.android.synthetic.main.activity_login_with_mobile.*
import org.json.JSONObject

class LoginWithMobileActivity : BaseActivity() {

    /**
     * Created in onCreate and given every activity result not tagged RC_SIGN_IN, so the Facebook
     * SDK can deliver its outcome to the callback registered there.
     */
    private var callbackManager: CallbackManager? = null
    private lateinit var viewModel: SendMobileOTPViewModel
    /**
     * Filled from the Facebook profile or the Google account and passed to the profile screen for
     * a new user; both stay empty if no provider has answered.
     */
    var fbName: String = ""
    var fbEmail: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_with_mobile)
        window.setBackgroundDrawableResource(R.drawable.img_splash_screen_background)
        // The view model must exist before observeViewModel attaches its observers to it.
        viewModel = ViewModelProviders.of(this).get(SendMobileOTPViewModel::class.java)
        observeViewModel()

        callbackManager = CallbackManager.Factory.create()

        LoginManager.getInstance().registerCallback(callbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult?) {
                        if (loginResult != null) {
                            // Fetch the Facebook profile before signing up with the access token
                            val graphRequest = GraphRequest.newMeRequest(loginResult.accessToken, object : GraphRequest.GraphJSONObjectCallback {
                                override fun onCompleted(profile: JSONObject, response: GraphResponse?) {
                                    // getString throws a JSONException when a key is missing, so
                                    // sign-up runs only if both name and email came back.
                                    fbName = profile.getString("name")
                                    fbEmail = profile.getString("email")
                                    signUpWithFacebook(loginResult.accessToken.token)
                                }
                            })
                            val parameter = Bundle()
                            // The Graph me request returns only the fields listed, so name and
                            // email must be named here.
                            parameter.putString("fields", "id,name,email")
                            graphRequest.setParameters(parameter)
                            graphRequest.executeAsync()
                        }
                    }

                    override fun onCancel() {
                    }

                    override fun onError(exception: FacebookException) {
                    }
                })
    }

    fun submitClicked(view: View) {
        if (validated()) {
            // The country code is prefixed to the typed digits, so +91 and 9876543210 give
            // +919876543210.
            val mobileNumber = ccp.selectedCountryCodeWithPlus + etMobileNumber.text.toString()
            viewModel.sendMobileOTP(mobileNumber)
        }
    }

    // The number is entered without the country code and must have 10 digits
    private fun validated(): Boolean {
        // The checks run in order, so an empty field shows the missing-number message rather than
        // the length message; the length counts characters, not only digits.
        return if (etMobileNumber.text.toString().isEmpty()) {
            displaySnackBar(rootView, getString(R.string.enter_phone))
            false
        } else if (etMobileNumber.text.toString().length != 10) {
            displaySnackBar(rootView, getString(R.string.incorrect_phone_number))
            false
        } else {
            true
        }
    }

    private fun observeViewModel() {
        // Shows the progress indicator while a request runs and hides it when the value turns
        // false.
        viewModel.isLoading.observe(this, Observer {
            if (it)
                showProgressBar()
            else
                hideProgressBar()
        })

        // haveError is the only outcome signal for both the OTP request and the social sign-up:
        // true shows the view model's message, and false means the request succeeded.
        viewModel.haveError.observe(this, Observer {
            if (it)
                displaySnackBar(rootView, viewModel.msgString!!)
            else {
                if (viewModel.fbSignUpExecuted) {
                    // Navigation happens only if the stored token and user id are both non-empty;
                    // otherwise the screen stays as it is.
                    if (!getAccessToken().isNullOrEmpty() && !com.cyvenia.util.getUserId().isNullOrEmpty()) {
                        viewModel.insert(viewModel.userAPIDetails!!)
                        if (isProfileComplete()) {
                            val dashboardIntent= Intent(this, DashboardActivity::class.java)
                            // Clearing the task leaves the new screen as the only one on the back
                            // stack, so Back cannot return to login.
                            dashboardIntent.flags  = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(dashboardIntent)
                        } else {
                            val profileIntent = Intent(this, ProfileActivity::class.java)
                            profileIntent.putExtra("From", "newUserFlow")
                            profileIntent.putExtra("facebookName", fbName)
                            profileIntent.putExtra("facebookEmail", fbEmail)
                            profileIntent.flags  = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(profileIntent)
                        }
                    }
                } else {
                    // Without a Facebook sign-up, success means the code was sent, so the user
                    // moves on to enter it and this screen closes.
                    val intent = Intent(this, ConfirmMobileOTPActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        })
    }

    fun facebookClicked(view: View) {
        // The outcome returns through onActivityResult to the callback registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
    }

    fun googleClicked(view: View) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .build()

        val mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        val signInIntent = mGoogleSignInClient.signInIntent
        // RC_SIGN_IN lets onActivityResult tell this result apart from the Facebook one.
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    fun emailClicked(view: View) {
        val emailIntent = Intent(this, LoginWithEmailActivity::class.java)
        // The SignUp marker is passed on only when this screen itself received From equal to
        // SignUp; any other value is dropped.
        if (intent.extras != null)
            if (!intent.extras!!.getString("From").isNullOrEmpty())
                if (intent.extras!!.getString("From") == "SignUp")
                    emailIntent.putExtra("From", "SignUp")
        startActivity(emailIntent)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // reset runs after super, so the view model is cleared while the activity is already
        // finishing.
        viewModel.reset()
    }

    fun signUpWithFacebook(accessToken: String) {
        viewModel.fbSignUp(accessToken)
    }

    private fun signUpWithGoogle(accessToken: String) {
        viewModel.googleSignUp(accessToken)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        } else {
            // Every other request code goes to the Facebook callback manager.
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws the ApiException on failure; it is only logged, so the user sees no
            // message.
            val account = completedTask.getResult(ApiException::class.java)
            signUpWithGoogle(account?.idToken.toString())
            // The observer reads these values later, when it builds the profile intent.
            fbName = account?.displayName.toString()
            fbEmail = account?.email.toString()
        } catch (e: ApiException) {
            Log.w(TAG, "signInResult:failed code=" + e.statusCode)
        }
    }

    companion object {
        private const val RC_SIGN_IN = 9001
    }
}
