// Stands in for the accessors the kotlin-android-extensions plugin generated for this layout (the plugin is gone).
package kotlinx.android.synthetic.main.view_all_list_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvenia.R

val View.ivImage: ImageView get() = findViewById(R.id.ivImage)
val View.tvName: TextView get() = findViewById(R.id.tvName)
val View.tvSubtitle: TextView get() = findViewById(R.id.tvSubtitle)
val View.ivPlayAudio: ImageView get() = findViewById(R.id.ivPlayAudio)
