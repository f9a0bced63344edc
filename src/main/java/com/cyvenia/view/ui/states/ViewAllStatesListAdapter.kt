/*
 * Binds a list of States to rows of view_all_list_item, showing each state's thumbnail, name and
 * subtitle with the audio icon hidden. Tapping a row opens StatesDetailActivity for that state's
 * id. The ViewHolder caches no views, so every bind looks its views up again.
 */
package com.cyvenia.view.ui.states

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
import com.cyvenia.model.dataObjectModels.States

class ViewAllStatesListAdapter(private var list: ArrayList<States>?, val context: Context) : RecyclerView.Adapter<ViewAllStatesListAdapter.ViewHolder>() {

    private var mContext : Context

    init {
        this.mContext = context
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.view_all_list_item, parent, false)
        return ViewHolder(v)
    }

    /**
     * A null list throws here, while onBindViewHolder tolerates null through safe calls.
     */
    override fun getItemCount() = list!!.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(mContext).load(list?.get(position)?.thumbnailImage).into(holder.itemView.findViewById(R.id.ivImage))
        holder.itemView.findViewById<TextView>(R.id.tvName).text = list?.get(position)?.stateName
        holder.itemView.findViewById<TextView>(R.id.tvSubtitle).text = list?.get(position)?.subtitle
        holder.itemView.findViewById<ImageView>(R.id.ivPlayAudio).visibility = View.GONE

        //open the state detail screen when the item is clicked

        holder.itemView.setOnClickListener {
            val intent: Intent = Intent(context, StatesDetailActivity::class.java)
            // The id comes from the position captured at bind time, and StatesDetailActivity reads
            // this "id" extra as a string to load the state.
            intent.putExtra("id", list?.get(position)?.id)
            context.startActivity(intent)
        }
    }
}
