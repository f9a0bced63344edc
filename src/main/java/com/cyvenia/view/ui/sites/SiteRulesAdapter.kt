/*
 * RecyclerView adapter that shows one row per Rules entry, inflating site_rules_list_item, loading
 * the rule's icon into its image through Glide and putting the rule text in its name field.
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
import com.cyvenia.model.dataObjectModels.Rules

class SiteRulesAdapter(childFragmentManager: FragmentManager, private var list: List<Rules>?,
                       val context: Context) : RecyclerView.Adapter<SiteRulesAdapter.ViewHolder>() {

    private var mContext: Context = context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.site_rules_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The list must be non-null; a null list throws here when the RecyclerView asks for the
        // count.
        return list!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The row's views are looked up with findViewById on every bind, since the holder keeps no
        // references.
        Glide.with(mContext)
                .load(list?.get(position)?.icon)
                .into(holder.itemView.findViewById<ImageView>(R.id.ivImage))
        holder.itemView.findViewById<TextView>(R.id.tvName).text = list?.get(position)?.rule

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
