/*
 * Shows a list of City records as tiles in a RecyclerView. Each tile has a thumbnail, the city
 * name and its state name. The init block stores the context and the list, and onCreateViewHolder,
 * getItemCount and onBindViewHolder then read them. Tapping a tile logs an analytics event with
 * the city id and opens CityDetailActivity, passing that id under the "id" extra.
 */
package com.cyvenia.view.ui.dashboard.ui.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.City
import com.cyvenia.view.FirebaseEventsController
import com.cyvenia.view.ui.cities.CityDetailActivity

class TrendingPlacesCitiesAdapter(
    childFragmentManager: FragmentManager,
    cities: ArrayList<City>?,
    context: Context
) : RecyclerView.Adapter<TrendingPlacesCitiesAdapter.ViewHolder>() {
    /**
     * Holds the same context as the context property; it is nullable, so binding asserts it is
     * non-null before passing it to Glide.
     */
    private var mContext: Context? =
        null
    /**
     * Stored as the caller passed it; getItemCount and every bind index into it, so its size sets
     * how many tiles appear.
     */
    private var list: ArrayList<City>? = null
    val context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The trending_places_list_item layout is shared by all three trending adapters;
        // attachToRoot is false because RecyclerView adds the view itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.trending_places_list_item, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        return list!!.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The ViewHolder keeps no view references, so each bind looks its views up with
        // findViewById; Glide loads the thumbnail URL into ivImage.
        Glide.with(mContext!!).load(list?.get(position)?.thumbnailImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivImage))
        holder.itemView.findViewById<TextView>(R.id.tvName).text = list?.get(position)?.cityName
        holder.itemView.findViewById<TextView>(R.id.tvSubtitle).text = list?.get(position)?.stateName
        // The shared layout has a play-audio button that only the sites adapter uses, so city
        // tiles hide it.
        holder.itemView.findViewById<ImageView>(R.id.ivPlayAudio).visibility = View.GONE
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The event is logged before navigating, and the same id is then sent as the "id"
                // extra.
                FirebaseEventsController.dashboardViewCityTileClick(context,list?.get(position)!!.id)
                val intent = Intent(context, CityDetailActivity::class.java)
                intent.putExtra("id",list?.get(position)?.id)
                context.startActivity(intent)
            }
        })

    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Runs after the property initializers, so it replaces mContext's initial null with the
     * constructor context.
     */
    init {
        this.context = context
        this.list = cities
        mContext=context
    }
}
