// Stands in for the accessors the kotlin-android-extensions plugin generated for this layout (the plugin is gone).
package kotlinx.android.synthetic.main.activity_change_password

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.cyvenia.R

val Activity.etPassword: EditText get() = findViewById(R.id.etPassword)
val Activity.etNewPassword: EditText get() = findViewById(R.id.etNewPassword)
val Activity.rootView: View get() = findViewById(R.id.rootView)
