// Stands in for the accessors the kotlin-android-extensions plugin generated for this layout (the plugin is gone).
package kotlinx.android.synthetic.main.activity_profile

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.cyvenia.R

/**
 * Each accessor runs findViewById on every read, with no caching, and the view's type comes from
 * the declared property type. A view missing from the current layout fails at the read, as a null
 * in a non-null property. A view of another class fails with a cast error.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.rootView: View get() = findViewById(R.id.rootView)
val Activity.etEmailId: EditText get() = findViewById(R.id.etEmailId)
val Activity.etName: EditText get() = findViewById(R.id.etName)
val Activity.etPhoneNumber: EditText get() = findViewById(R.id.etPhoneNumber)
/**
 * Declared as TextView, not EditText, so callers of etYearOfBirth and etGender get only TextView
 * members.
 */
val Activity.etYearOfBirth: TextView get() = findViewById(R.id.etYearOfBirth)
val Activity.etGender: TextView get() = findViewById(R.id.etGender)
val Activity.tvEmailVerified: TextView get() = findViewById(R.id.tvEmailVerified)
val Activity.tvPhoneVerified: TextView get() = findViewById(R.id.tvPhoneVerified)
val Activity.ivUser: ImageView get() = findViewById(R.id.ivUser)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.llSettings: LinearLayout get() = findViewById(R.id.llSettings)
