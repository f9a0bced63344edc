/*
 * Shows the gallery text. onCreateView gets a GalleryViewModel scoped to this fragment, inflates
 * the layout and copies each value of the model's text LiveData into the TextView.
 */
package com.cyvenia.view.ui.dashboard.ui.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cyvenia.R

class GalleryFragment : Fragment() {

    private lateinit var galleryViewModel: GalleryViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        galleryViewModel =
            ViewModelProviders.of(this).get(GalleryViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_gallery, container, false)
        val textView: TextView = root.findViewById(R.id.text_gallery)
        // Because the observer is bound to viewLifecycleOwner, it is removed when the view is
        // destroyed, while the ViewModel lives on.
        galleryViewModel.text.observe(viewLifecycleOwner, Observer { s -> textView.text = s })
        return root
    }
}
