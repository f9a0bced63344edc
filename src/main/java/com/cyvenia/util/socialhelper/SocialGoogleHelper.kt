/*
 * Wraps Google Sign-In through a GoogleApiClient bound to a BaseActivity and turns its results
 * into a SocialProfile for the listener. Call initialize() before googleLogin(), signOut() or
 * revokeAccess(), since they all use mGoogleApiClient. The activity must also pass its
 * onActivityResult calls here. Sign-in success reaches the listener through onExecute and failure
 * through onError. setActivity replaces the activity and listener that later calls use.
 */
package com.cyvenia.util.socialhelper

import android.content.Intent

import com.cyvenia.util.StringUtils
import com.cyvenia.util.makeLogTag
import com.cyvenia.view.ui.BaseActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient

class SocialGoogleHelper(
    activity: BaseActivity,
    listener: SocialAuthListener<*>?
): GoogleApiClient.OnConnectionFailedListener {
    var mGoogleApiClient: GoogleApiClient? = null
    var mActivity: BaseActivity
    private var mProfileListener: SocialAuthListener<*>? = null

    fun setActivity(activity: BaseActivity, listener: SocialAuthListener<*>?){
        mActivity = activity
        mProfileListener = listener
    }

    fun initialize() {
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        mGoogleApiClient = GoogleApiClient.Builder(mActivity)
            .enableAutoManage(mActivity, this )
            .addApi(
                Auth.GOOGLE_SIGN_IN_API,
                gso
            )
            .build()
    }

    fun googleLogin() {
        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
        mActivity.startActivityForResult(signInIntent,
            RC_SIGN_IN
        )
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        // Connection failures are reported only when a listener is set.
        if (mProfileListener != null)
            mProfileListener!!.onError(SocialAuthError("Null", NullPointerException()))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored, so the activity can pass every result here.
        if (requestCode ==
            RC_SIGN_IN
        ) {
            val result =
                Auth.GoogleSignInApi.getSignInResultFromIntent(
                    data
                )
            handleSignInResult(result)

        }
    }

    private fun handleSignInResult(result: GoogleSignInResult) {
        if (result.isSuccess) {
            // Signed in successfully, pass the profile to the listener.
            val acct = result.signInAccount
            val socialProfile = SocialProfile()
            socialProfile.socialType = SocialType.GOOGLE.name
            socialProfile.providerId = acct!!.id.toString() + ""

            if (!StringUtils.isNullOrEmpty(acct.displayName)) {
                // Splits on single spaces, so "Ana Maria Lopez" gives firstName "Ana" and lastName
                // "Maria" and drops the rest; a one-word name leaves lastName unset.
                val fullName = acct.displayName!!.split(" ").toTypedArray()
                if (fullName.isNotEmpty())
                    socialProfile.firstName = fullName[0]
                if (fullName.isNotEmpty() && fullName.size > 1)
                    socialProfile.lastName = fullName[1]
            }
            socialProfile.email = acct.email
            // A missing photo leaves profileImageURL null.
            socialProfile.profileImageURL = acct.photoUrl?.toString()
            mProfileListener!!.onExecute(SocialType.GOOGLE, socialProfile)
        } else {
            // Sign-in failed, report an error to the listener.
            mProfileListener!!.onError(SocialAuthError("Null", NullPointerException()))
        }
    }


    fun signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient)
    }

    private fun revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient)
    }

    companion object {
        private val TAG = makeLogTag(SocialGoogleHelper::class.java).toString()
        /**
         * Passed to startActivityForResult and matched again in onActivityResult.
         */
        const val RC_SIGN_IN = 9001
    }

    init {
        mActivity = activity
        mProfileListener = listener
    }
}
