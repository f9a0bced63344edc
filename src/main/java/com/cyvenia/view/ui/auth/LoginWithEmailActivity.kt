/*
 * Runs a sign-in screen that takes email and password, Facebook or Google credentials and passes
 * each to LoginViewModel. Facebook results come back through the CallbackManager registered in
 * onCreate, whose callback fetches name and email with a Graph request before calling fbSignUp.
 * Google results come back through onActivityResult and handleSignInResult to googleSignUp. Every
 * path ends in the haveError observer, which on success stores the user details and opens either
 * the dashboard or the profile screen. A "From" extra equal to "SignUp" puts the screen in sign-up
 * mode, which shows and validates a confirm-password field.
 */
package com.cyvenia.view.ui.auth

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyvenia.R
import com.cyvenia.util.displaySnackBar
import com.cyvenia.util.getAccessToken
import com.cyvenia.util.getUserId
import com.cyvenia.util.isProfileComplete
import com.cyvenia.util.socialhelper.SocialGoogleHelper
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.profile.ProfileActivity
import com.cyvenia.viewModel.LoginViewModel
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
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.Task
import org.json.JSONObject

class LoginWithEmailActivity : BaseActivity(),
    GoogleApiClient.OnConnectionFailedListener {

    /**
     * Created in onCreate and dereferenced with !! in onActivityResult, so every forwarded result
     * relies on onCreate having run first.
     */
    private var callbackManager: CallbackManager? = null
    private lateinit var viewModel : LoginViewModel
    /**
     * Filled by the Facebook Graph callback or the Google account, then sent as extras to
     * ProfileActivity; they stay empty strings if neither social path ran.
     */
    var fbName: String = ""
    var fbEmail: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_with_email)

        window.setBackgroundDrawableResource(R.drawable.img_splash_screen_background)

        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        // Observers are attached right after the ViewModel is obtained, so loading and result
        // changes from any login path reach this screen.
        observeViewModel()

        callbackManager = CallbackManager.Factory.create()

        val tvForgotPassword = findViewById<TextView>(R.id.tvForgotPassword)
        underline(tvForgotPassword)

        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult?) {
                    loginResult?.let {
                        // The callback stores name and email, then starts the server sign-up with
                        // the login's token string. JSONObject.getString throws if a key such as
                        // "email" is missing from the response, so sign-up is then never called.
                        val request = GraphRequest.newMeRequest(
                            it.accessToken,
                            object : GraphRequest.GraphJSONObjectCallback {
                                override fun onCompleted(
                                    `object`: JSONObject,
                                    response: GraphResponse?
                                ) {
                                    fbName = `object`.getString("name")
                                    fbEmail = `object`.getString("email")
                                    signUpWithFacebook(it.accessToken.token)
                                }
                            })
                        val parameters = Bundle()
                        // Limits the Graph response to id, name and email, which are the fields
                        // the callback reads.
                        parameters.putString("fields", "id,name,email")
                        request.parameters = parameters
                        request.executeAsync()
                    }
                }

                override fun onCancel() {
                }

                override fun onError(exception: FacebookException) {
                }
            })

        val etConfirmPassword = findViewById<EditText>(R.id.etConfirmPassword)
        // Sign-up mode applies only when "From" equals "SignUp"; any other value, an empty value
        // or no extras hides the confirm field.
        if (intent.extras != null && !intent.extras!!.getString("From").isNullOrEmpty()) {
            if (intent.extras!!.getString("From") == "SignUp")
                etConfirmPassword.visibility = View.VISIBLE
            else
                etConfirmPassword.visibility = View.GONE
        }
        else
            etConfirmPassword.visibility = View.GONE

    }

    fun submitClicked(view: View) {
        // Login runs only after validation passes, and the raw field text is sent untrimmed.
        if (validated())
            viewModel.login(
                findViewById<EditText>(R.id.etEmailId).text.toString(),
                findViewById<EditText>(R.id.etPassword).text.toString(),
                this
            )
    }

    /**
     * Checks run in order: email non-empty, password non-empty, then in sign-up mode confirm
     * non-empty and equal to password. The first failure shows a snackbar and returns false. The
     * email format is not checked, so "abc" passes; password "a1" with confirm "a2" gives the
     * mismatch message.
     */
    private fun validated(): Boolean {
        val etEmailId = findViewById<EditText>(R.id.etEmailId)
        val etPassword = findViewById<EditText>(R.id.etPassword)
        val etConfirmPassword = findViewById<EditText>(R.id.etConfirmPassword)
        val rootView = findViewById<ConstraintLayout>(R.id.rootView)
        when {
            etEmailId.text.toString().isEmpty() -> {
                rootView.displaySnackBar(getString(R.string.enter_email))
                return false
            }
            etPassword.text.toString().isEmpty() -> {
                rootView.displaySnackBar("Password can not be empty")
                return false
            }
            intent.extras != null && intent.extras!!.getString("From")
                .isNullOrEmpty().not() -> {
                if (intent.extras!!.getString("From") == "SignUp") {
                    when {
                        etConfirmPassword.text.toString().isEmpty() -> {
                            rootView.displaySnackBar("Confirm Password can not be empty")
                            return false
                        }
                        etConfirmPassword.text.toString() != etPassword.text.toString() -> {
                            rootView.displaySnackBar("Confirm Password not same as password, please check again")
                            return false
                        }
                        else -> {}
                    }
                }
            }
            else -> {}
        }
        return true
    }

    private fun observeViewModel() {
        viewModel.isLoading.observe(this, Observer {
            if (it)
                showProgressBar()
            else
                hideProgressBar()
        })

        // A false value is the success signal. Navigation happens only when both the stored access
        // token and user id are non-empty; otherwise nothing visible happens. When the value is
        // true, msgString must be non-null or the !! throws.
        viewModel.haveError.observe(this, Observer {
            if (it)
                findViewById<ConstraintLayout>(R.id.rootView).displaySnackBar(viewModel.msgString!!)
            else {
                val accessToken = getAccessToken()
                if (!accessToken.isNullOrEmpty()) {
                    val userId = com.cyvenia.util.getUserId()
                    if (!userId.isNullOrEmpty()) {
                        // userAPIDetails must be non-null here, and it is inserted before either
                        // screen is opened.
                        viewModel.insert(viewModel.userAPIDetails!!)
                        if (isProfileComplete()) {
                            val intent = Intent(this, DashboardActivity::class.java)
                            // CLEAR_TASK together with NEW_TASK removes this screen and the ones
                            // below it, so Back does not return to login.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        } else {
                            val intent = Intent(this, ProfileActivity::class.java)
                            // Passes the names and emails gathered from Facebook or Google so the
                            // profile screen receives them for an incomplete profile.
                            intent.putExtra("From", "newUserFlow")
                            intent.putExtra("facebookName", fbName)
                            intent.putExtra("facebookEmail", fbEmail)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    }
                }
            }
        })
    }

    fun facebookClicked(view: View) {
        // The result goes to onActivityResult, then to callbackManager, and finally to the
        // callback registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
    }

    fun googleClicked(view: View) {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build()

// Build a GoogleSignInClient with the options specified by gso.
        val mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        val signInIntent: Intent = mGoogleSignInClient.signInIntent
        // RC_SIGN_IN lets onActivityResult tell the Google result apart from Facebook results.
        startActivityForResult(signInIntent, SocialGoogleHelper.RC_SIGN_IN)
    }

    fun phoneClicked(view: View) {
        val intent = Intent(this, LoginWithMobileActivity::class.java)
        // Carries sign-up mode over to the mobile login screen, and finish removes this screen
        // from the back stack.
        if (getIntent().extras != null && getIntent().extras!!.getString("From").isNullOrEmpty().not()) {
            if (getIntent().extras!!.getString("From") == "SignUp") {
                intent.putExtra("From", "SignUp")
            }
        }
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // reset runs after super.onBackPressed; viewModel is still usable at that point because it
        // is an activity-scoped field.
        viewModel.reset()
    }

    internal fun signUpWithFacebook(accessToken: String) {
        viewModel.fbSignUp(accessToken)
    }

    private fun signUpWithGoogle(accessToken: String) {
        viewModel.googleSignUp(accessToken)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only Google results are handled here, and super is not called for them; every other
        // request code goes to the Facebook callbackManager and then to super.
        if (requestCode == SocialGoogleHelper.RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
        else {
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a failed sign-in as ApiException, which is caught below and only
            // logged, so the screen shows nothing on failure.
            val account = completedTask.getResult(ApiException::class.java)
            // Sends the account's ID token to googleSignUp, then keeps its display name and email
            // in the shared fields for the profile screen.
            signUpWithGoogle(account?.idToken.toString())
            fbName = account?.displayName.toString()
            fbEmail = account?.email.toString()
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w(TAG, "signInResult:failed code=" + e.statusCode)
        }
    }

    /**
     * Required by OnConnectionFailedListener; connection failures are not handled.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    fun forgotPassword(view: View) {
        startActivity(Intent(this, ForgotPasswordActivity::class.java))
    }

    fun underline(textView: TextView) {
        // OR-ing the flag adds underlining and keeps the paint flags already set.
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

}
