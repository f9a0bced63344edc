/*
 * Shows one row per Main_audio, each labelled by its displayName. A tap passes the row's audio to
 * the callback given by the owner, such as SiteMapActivity.buildExtraAudiosAdapter, which decides
 * how to play it or whether to ask for a purchase.
 */
package com.cyvenia.view.ui.sites

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.Main_audio

/**
 * The audios of the POI in the player; a tap hands the audio to onAudioClicked.
 */
class SiteMapExtraAudiosAdapter(audioList: List<Main_audio>, val context: Context,
                                private val onAudioClicked: (Main_audio) -> Unit) :
        RecyclerView.Adapter<SiteMapExtraAudiosAdapter.ViewHolder>() {

    /**
     * Read by getItemCount and onBindViewHolder; the adapter never changes it.
     */
    private var list = audioList
    /**
     * Used as the inflation context for the rows.
     */
    private var mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.site_map_extra_audio_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvExtraAudioName).text = list[position].displayName
        // The listener is set again on every bind, since a recycled row would otherwise keep its
        // old audio.
        holder.itemView.setOnClickListener {
            onAudioClicked(list[position])
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
