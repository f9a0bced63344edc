/*
 * Stand-in for Google sign-in's sign-in screen (no sign-in service here): signs the stand-in
 * account in at once by handing its own intent, which carries the account, back as the result.
 * (Under Robolectric a test hands the started intent back itself, e.g. with
 * ShadowActivity.receiveResult(intent, RESULT_OK, intent).)
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
