/*
 * Shows Sites records as tiles with a thumbnail, the site name and the city name, and handles two
 * kinds of tap on each tile. A tap on the play button logs an event and, when the site has an
 * aboutAudio object, hands the audio, the site and its thumbnail to the hosting DashboardActivity.
 * A tap on the tile logs an event and then either opens SiteDetailActivity with the site id or,
 * when getUserId returns null or empty, shows a dialog asking the user to log in or register. The
 * play tap and the dialog's positive button both cast context to DashboardActivity, so the adapter
 * must be built with that activity.
 */
package com.cyvenia.view.ui.dashboard.ui.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.AboutAudio
import com.cyvenia.model.dataObjectModels.Sites
import com.cyvenia.util.getUserId
import com.cyvenia.view.FirebaseEventsController
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.sites.SiteDetailActivity

class TrendingPlacesSitesAdapter(
    childFragmentManager: FragmentManager,
    sites: ArrayList<Sites>?,
    context: Context
) : RecyclerView.Adapter<TrendingPlacesSitesAdapter.ViewHolder>() {
    private var mContext: Context? =
        null
     /**
      * Public and nullable; getItemCount counts a null list as zero tiles, so nothing is bound.
      */
     var list: ArrayList<Sites>? = null
    private var mOnItemClickListener: OnAudioFileClickListener? = null
    val context: Context

    fun setOnItemClickListener(onItemClickListener: OnAudioFileClickListener){
        mOnItemClickListener = onItemClickListener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.trending_places_list_item, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        return list?.size ?: 0
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(mContext!!).load(list?.get(position)?.thumbnailImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivImage))
        holder.itemView.findViewById<TextView>(R.id.tvName).text = list?.get(position)?.siteName
        holder.itemView.findViewById<TextView>(R.id.tvSubtitle).text = list?.get(position)?.cityName
        // Unlike the city and state adapters, this adapter never hides the play button, so its
        // visibility stays as the layout sets it.
        val ivPlayAudio=holder.itemView.findViewById<ImageView>(R.id.ivPlayAudio)
        ivPlayAudio.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                FirebaseEventsController.dashboardViewSiteTilePlayClick(context,list?.get(position)!!.id)
                // A site without aboutAudio still has the event logged, but nothing is played. A
                // site that has audio must also have a thumbnailImage, because that value is
                // asserted non-null.
                if (list?.get(position)?.aboutAudio != null){
                    (context as DashboardActivity).onAudioFileClicked(list?.get(position)?.aboutAudio!!,list?.get(position),list?.get(position)?.thumbnailImage!!)
                }
            }
        })
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                FirebaseEventsController.dashboardViewSiteTileClick(context,list?.get(position)!!.id)
                // A null or empty user id is treated as not logged in.
                if (getUserId().isNullOrEmpty()) {
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage(context.getString(R.string.login_or_register_to_tour))
                        .setCancelable(false)
                        .setPositiveButton(context.getString(R.string.loginOrRegister),
                            DialogInterface.OnClickListener { dialog, id ->
                                (context as DashboardActivity).clearDb()
                                context.finish()
                            })

                        .setNegativeButton(context.getString(R.string.skip),
                            DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
                    //Creating dialog box
                    val alert: AlertDialog = builder.create()
                    //Setting the title manually
                    alert.setTitle(context.getString(R.string.loginOrRegister))
                    alert.show()
                } else {
                    // A logged-in user goes straight to the site detail screen, which receives the
                    // site id under the "id" extra.
                    val intent = Intent(context, SiteDetailActivity::class.java)
                    intent.putExtra("id",list?.get(position)?.id)
                    context.startActivity(intent)
                }
            }
        })
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    init {
        this.context = context
        this.list = sites
        mContext=context
    }
    /**
     * Shape of an audio-tap callback: the audio object, a site name and a thumbnail URL;
     * setOnItemClickListener stores an implementation of it.
     */
    interface OnAudioFileClickListener {
        fun onAudioFileClicked(audioObject: AboutAudio, siteName: String?, thumbnailImage: String)
    }
}
