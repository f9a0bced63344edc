/*
 * Stand-in for Google sign-in's GoogleSignIn (no sign-in service here). The sign-in intent
 * (for SignInHubActivity, the stand-in sign-in screen, which hands its own intent back as the
 * result) carries the stand-in account: id STANDIN_ID, name STANDIN_NAME, the e-mail STANDIN_EMAIL
 * when requestEmail was asked, and, when requestIdToken was asked, an id token shaped like
 * Google's: an unsigned JWT "header.payload." whose base64url JSON payload holds iss, aud (the
 * server client id), sub, name and (when asked) email. getSignedInAccountFromIntent reads the
 * account back and remembers it as signed in; signOut forgets it.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class GoogleSignIn {
    public static final String STANDIN_ID = "200000000000000000001";
    public static final String STANDIN_NAME = "Sam Taylor";
    public static final String STANDIN_EMAIL = "sam.taylor@example.com";

    static final String EXTRA_ID = "com.google.android.gms.signin.standin.ID";
    static final String EXTRA_ID_TOKEN = "com.google.android.gms.signin.standin.ID_TOKEN";
    static final String EXTRA_EMAIL = "com.google.android.gms.signin.standin.EMAIL";
    static final String EXTRA_NAME = "com.google.android.gms.signin.standin.NAME";
    private static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount signedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = accountFromIntent(data);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "sign-in cancelled")));
        }
        return Tasks.forResult(account);
    }

    static GoogleSignInAccount accountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return null;
        }
        signedInAccount = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_ID_TOKEN), data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_NAME));
        return signedInAccount;
    }

    static Intent signInIntent(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent(context, SignInHubActivity.class);
        intent.putExtra(EXTRA_ID, STANDIN_ID);
        intent.putExtra(EXTRA_NAME, STANDIN_NAME);
        if (options.emailRequested) {
            intent.putExtra(EXTRA_EMAIL, STANDIN_EMAIL);
        }
        if (options.serverClientId != null) {
            try {
                JSONObject payload = new JSONObject()
                        .put("iss", "https://accounts.google.com")
                        .put("aud", options.serverClientId)
                        .put("sub", STANDIN_ID)
                        .put("name", STANDIN_NAME);
                if (options.emailRequested) {
                    payload.put("email", STANDIN_EMAIL);
                }
                intent.putExtra(EXTRA_ID_TOKEN, base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "."
                        + base64Url(payload.toString()) + ".");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return intent;
    }

    private static String base64Url(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
