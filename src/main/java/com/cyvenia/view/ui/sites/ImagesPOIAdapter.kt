/*
 * Lists a point of interest's images in a RecyclerView. Each row shows an image loaded by Glide
 * and its short description. Tapping a row serializes the whole list to JSON and passes it, with
 * the row's index, to the hosting SiteMapActivity.
 */
package com.cyvenia.view.ui.sites

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.CardImages
import com.google.gson.Gson

/**
 * The context must be a SiteMapActivity, because row clicks cast it to that type.
 */
class ImagesPOIAdapter(fm: FragmentManager, imageList: List<CardImages>, val context: Context) :
        RecyclerView.Adapter<ImagesPOIAdapter.ViewHolder>() {

    private var list = imageList
    private var mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagesPOIAdapter.ViewHolder {

        val view = LayoutInflater.from(mContext).inflate(R.layout.images_poi_list_item, parent, false);
        return ViewHolder(view);
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Glide loads the image's file into the row asynchronously, and loads it again on every
        // rebind.
        Glide.with(mContext)
                .load(list[position].file)
                .into(holder.itemView.findViewById<ImageView>(R.id.ivImage));
        holder.itemView.findViewById<TextView>(R.id.tvName).text = list[position].shortDescription
        holder.itemView.setOnClickListener {

            // The whole list is sent, not only the tapped item, so the receiver gets every image
            // plus the index to start from. The cast below throws ClassCastException if the
            // context is another type.
            val imagesJson = Gson().toJson(list)
            (context as SiteMapActivity).goToGalleryView(imagesJson, position)
        }
    }

    /**
     * Caches no views; onBindViewHolder looks each one up by id on every bind.
     */
    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {}
}
