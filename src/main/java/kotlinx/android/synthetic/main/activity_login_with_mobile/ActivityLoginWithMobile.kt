// Stands in for the accessors the kotlin-android-extensions plugin generated for this layout (the plugin is gone).
package kotlinx.android.synthetic.main.activity_login_with_mobile

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.cyvenia.R
import com.hbb20.CountryCodePicker

val Activity.ccp: CountryCodePicker get() = findViewById(R.id.ccp)
val Activity.etMobileNumber: EditText get() = findViewById(R.id.etMobileNumber)
val Activity.rootView: View get() = findViewById(R.id.rootView)
