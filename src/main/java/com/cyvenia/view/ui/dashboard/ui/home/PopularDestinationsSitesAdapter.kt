/*
 * Binds a list of Sites to RecyclerView rows, and each row shows the thumbnail, site name and
 * city. A tap on the play icon logs an analytics event and, if the site has about-audio, passes it
 * to the hosting DashboardActivity. A tap on the row logs a second event. If a user id is stored,
 * the row tap opens SiteDetailActivity with the site id. If not, it shows a login-or-register
 * dialog. The audio path and the dialog both cast the context to DashboardActivity, so the adapter
 * must be hosted by one.
 */
package com.cyvenia.view.ui.dashboard.ui.home

import android.annotation.SuppressLint
import android.content.Context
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

/**
 * getItemCount dereferences list with !!, so list must be non-null once the RecyclerView asks for
 * its size.
 */
class PopularDestinationsSitesAdapter(
    childFragmentManager: FragmentManager,
    private var list: ArrayList<Sites>?,
    val context: Context,
) :
    RecyclerView.Adapter<PopularDestinationsSitesAdapter.ViewHolder>() {
    private var mOnItemClickListener: OnAudioFileClickListener? = null
    private var mContext: Context = context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from (mContext)
        val view = inflater.inflate(R.layout.trending_places_list_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return list!!.size
    }

    fun setOnItemClickListener(listener: OnAudioFileClickListener) {
        mOnItemClickListener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with (mContext).load (list?.get(position)?.thumbnailImage).into (
            holder.itemView.findViewById<ImageView> (
                R.id.ivImage))
        holder.itemView.findViewById<TextView>(R.id.tvName).text = list?.get(position)?.siteName
        holder.itemView.findViewById<TextView>(R.id.tvSubtitle).text = list?.get(position)?.cityName
        holder.itemView.findViewById<ImageView>(R.id.ivPlayAudio).setOnClickListener {
            // The id is read with !!, and later so is thumbnailImage when audio exists. A site
            // that has audio but no thumbnail therefore throws after the event is logged.
            FirebaseEventsController.dashboardViewSiteTilePlayClick(context, list?.get(position)!!.id)
            if (list?.get(position)?.aboutAudio != null)
                (context as DashboardActivity).onAudioFileClicked(
                    list?.get(position)?.aboutAudio!!,
                    list?.get(position),
                    list?.get(position)?.thumbnailImage!!
                )
        }
        holder.itemView.setOnClickListener {
            FirebaseEventsController.dashboardViewSiteTileClick(context, list?.get(position)!!.id)
            // A null or empty stored user id counts as signed out.
            if (!getUserId().isNullOrEmpty()) {
                val intent = Intent(
                    context,
                    SiteDetailActivity::class.java
                )
                // The site id goes into the "id" extra key of the intent.
                intent.putExtra(
                    "id",
                    list?.get(position)?.id
                )
                context.startActivity(intent)
            } else {
                val builder = AlertDialog.Builder(context)
                // Because the dialog is not cancelable, the user has to press a button. Login or
                // register clears the dashboard's database and finishes the activity. Skip only
                // dismisses the dialog.
                builder.setMessage(context.getString(R.string.login_or_register_to_tour))
                    .setCancelable(false)
                    .setPositiveButton(
                        context.getString(
                            R.string.loginOrRegister
                        )
                    ) { dialog, id ->
                        (context as DashboardActivity).clearDb()
                        context.finish()
                    }
                    .setNegativeButton(context.getString(R.string.skip)
                    ) { dialog, id ->
                        dialog.cancel()
                    }
                val alert = builder.create()
                alert.setTitle(context.getString(R.string.loginOrRegister))
                alert.show()
            }
        }
    }

    /**
     * Defines the callback that setOnItemClickListener stores, which carries the audio object, a
     * site name and a thumbnail URL.
     */
    interface OnAudioFileClickListener {
        fun onAudioFileClicked(audioObject: AboutAudio, siteName: String?, thumbnailImage: String?)
    }
}
