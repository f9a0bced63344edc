/*
 * Shows a list of States records as tiles in a RecyclerView. Each tile has a thumbnail, the state
 * name and the state's subtitle. The init block stores the context and the list, and the adapter's
 * overrides read them when creating, counting and binding views. Tapping a tile logs an analytics
 * event with the state id and opens StatesDetailActivity, passing that id under the "id" extra.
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
import com.cyvenia.model.dataObjectModels.States
import com.cyvenia.view.FirebaseEventsController
import com.cyvenia.view.ui.states.StatesDetailActivity

class TrendingPlacesStatesAdapter(
    childFragmentManager: FragmentManager,
    states: ArrayList<States>?,
    context: Context
) : RecyclerView.Adapter<TrendingPlacesStatesAdapter.ViewHolder>() {
    private var mContext: Context? =
        null
    /**
     * Stored as the caller passed it; getItemCount and every bind index into it, so its size sets
     * how many tiles appear.
     */
    private var list: ArrayList<States>? = null
    val context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates the same list item layout as the city and site adapters, with attachToRoot
        // false so RecyclerView can add the view itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.trending_places_list_item, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        return list!!.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Views are looked up on every bind because the ViewHolder stores none; Glide loads the
        // thumbnail URL into ivImage.
        Glide.with(mContext!!).load(list?.get(position)?.thumbnailImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivImage))
        holder.itemView.findViewById<TextView>(R.id.tvName).text = list?.get(position)?.stateName
        holder.itemView.findViewById<TextView>(R.id.tvSubtitle).text = list?.get(position)?.subtitle
        // States have no audio, so the shared layout's play button is hidden.
        holder.itemView.findViewById<ImageView>(R.id.ivPlayAudio).visibility = View.GONE
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The event is logged first, and the same state id is then sent to the detail
                // screen.
                FirebaseEventsController.dashboardViewStateTileClick(context,list?.get(position)!!.id)
                val intent = Intent(context, StatesDetailActivity::class.java)
                intent.putExtra("id",list?.get(position)?.id)
                context.startActivity(intent)
            }
        })
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Runs after the property initializers, so mContext's initial null is replaced with the
     * constructor context.
     */
    init {
        this.context = context
        this.list = states
        mContext=context
    }
}
