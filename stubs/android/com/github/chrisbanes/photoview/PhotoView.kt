/*
 * Replacement for com.github.chrisbanes.photoview.PhotoView (not served): a plain ImageView, as
 * the app only uses it as one (no zoom gestures).
 */
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle)
