/*
 * Stand-in for Google sign-in's GoogleSignInApi (no sign-in service here): the GoogleApiClient
 * form of GoogleSignInClient, with the same stand-in account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * signOut and revokeAccess only forget the stored account and return void, where Play services
 * returns a PendingResult.
 */
public final class GoogleSignInApi {

    public GoogleSignInApi() {
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getOptions(Auth.GOOGLE_SIGN_IN_API);
        return GoogleSignIn.signInIntent(client.getContext(),
                options != null ? options : GoogleSignInOptions.DEFAULT_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(GoogleSignIn.accountFromIntent(data));
    }

    public void signOut(GoogleApiClient client) {
        GoogleSignIn.signedInAccount = null;
    }

    public void revokeAccess(GoogleApiClient client) {
        GoogleSignIn.signedInAccount = null;
    }
}
