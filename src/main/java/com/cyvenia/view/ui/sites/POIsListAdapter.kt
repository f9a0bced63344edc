/*
 * Lists a site's points of interest. Each row shows a circular map image and the POI's name. A tap
 * on the row or on its audio icon calls back into the hosting SiteMapActivity, so the context
 * passed in must be that activity. The adapter keeps a reference to the given list and does not
 * copy or change it.
 */
package com.cyvenia.view.ui.sites

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.Pois

import de.hdodenhof.circleimageview.CircleImageView

class POIsListAdapter(poisList: List<Pois>, val context: Context) :
        RecyclerView.Adapter<POIsListAdapter.ViewHolder>() {

    private var list: List<Pois?>? = poisList
    private var mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {


        val view = LayoutInflater.from(mContext).inflate(R.layout.view_pois_list_item, parent, false);
        return ViewHolder(view);
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        Glide.with(mContext)
                .load(list?.get(position)?.poiMapImage)
                .into(holder.itemView.findViewById<CircleImageView>(R.id.ivPOIImage));
        holder.itemView.findViewById<TextView>(R.id.tvPOIName).text = list?.get(position)?.pOIName;
        // A tap on the row passes that item, which may be null, to showPOIDetails.
        holder.itemView.setOnClickListener {
            (context as SiteMapActivity).showPOIDetails(list?.get(position))
            }
        // The audio icon has its own listener, so tapping it starts playback instead of opening
        // details. Three calls run in order with the same POI: playback, then
        // onPoiListAudioFileClicked, then moveRipple.
        holder.itemView.findViewById<ImageView>(R.id.ivPlayAudio).setOnClickListener {
                (context as SiteMapActivity).playAudioFromList(list?.get(position)!!)
                // After the cast on the line above, Kotlin smart-casts the val context to
                // SiteMapActivity. That is why these calls need no cast of their own.
                context.onPoiListAudioFileClicked(list?.get(position)!!)
                context.moveRipple(list?.get(position)!!)
            }
    }


    /**
     * Caches no views; onBindViewHolder looks up the image, name and audio icon by id on each
     * bind.
     */
    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {}
}
