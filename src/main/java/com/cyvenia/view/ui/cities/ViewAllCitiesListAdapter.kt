/*
 * Shows cities as rows in a RecyclerView, each with a thumbnail, the city name and the state name.
 * Tapping a row opens CityDetailActivity with that city's id. The adapter keeps the list it was
 * given and reads it on every bind, so changes to that list only show after the adapter is
 * notified.
 */
package com.cyvenia.view.ui.cities

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.City

import java.util.ArrayList

class ViewAllCitiesListAdapter  (private var list: ArrayList<City>?, val context: Context) : RecyclerView.Adapter<ViewAllCitiesListAdapter.ViewHolder>() {

    private var mContext: Context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.view_all_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count requires a non-null list, while the bind code turns a null list or city into
        // null values instead.
        return list!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(mContext).load(list?.get(position)?.thumbnailImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivImage))

        holder.itemView.findViewById<TextView>(R.id.tvName).text = list?.get(position)?.cityName
        holder.itemView.findViewById<TextView>(R.id.tvSubtitle).text = list?.get(position)?.stateName
        // The row layout carries an audio icon that city rows never show.
        holder.itemView.findViewById<ImageView>(R.id.ivPlayAudio).visibility = View.GONE

        // The listener keeps the position from bind time, and it is read again from the list when
        // the tap happens.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, CityDetailActivity::class.java)
            intent.putExtra("id", list?.get(position)?.id)
            context.startActivity(intent)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
