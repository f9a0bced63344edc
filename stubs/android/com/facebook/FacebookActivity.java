/*
 * Stand-in for the Facebook SDK's log-in screen (no Facebook sign-in service here): logs the
 * stand-in user in at once by handing its own intent, which carries the stand-in token, back as
 * the result.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
