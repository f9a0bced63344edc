/*
 * Exposes the gallery text as read-only LiveData, backed by a private MutableLiveData that starts
 * with a fixed string.
 */
package com.cyvenia.view.ui.dashboard.ui.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class GalleryViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is gallery Fragment"
    }
    val text: LiveData<String> = _text
}
