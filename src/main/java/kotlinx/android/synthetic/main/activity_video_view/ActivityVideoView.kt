// Stands in for the accessors the kotlin-android-extensions plugin generated for this layout (the plugin is gone).
package kotlinx.android.synthetic.main.activity_video_view

import android.app.Activity
import android.widget.VideoView
import com.cyvenia.R

val Activity.viewVideo: VideoView get() = findViewById(R.id.viewVideo)
