/*
 * Shows a list of Sites as rows with a thumbnail, site name and city name, each with a play
 * control and a row tap. Tapping the play control hands the site's audio, the site itself and its
 * thumbnail to the hosting SitesListActivity, and does nothing when the site has no audio. Tapping
 * a row first checks getUserId. With no user id it offers a dialog that can clear the local
 * database and restart at the landing screen; otherwise it opens SiteDetailActivity for that
 * site's id.
 */
package com.cyvenia.view.ui.sites

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.Sites
import com.cyvenia.util.getUserId
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.view.ui.auth.LandingScreenActivity
import kotlinx.android.synthetic.main.view_all_list_item.view.*

class ViewAllListAdapter(list: ArrayList<Sites>?, val context: Context) :
    RecyclerView.Adapter<ViewAllListAdapter.ViewHolder>() {

    private var list: ArrayList<Sites>? = list
    private var mContext: Context = context

    // Every row uses the same layout, so viewType is not consulted.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_all_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = list!!.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide
            .with(mContext)
            .load(list?.get(position)?.thumbnailImage)
            .into(holder.itemView.ivImage)
        holder.itemView.tvName.text = list?.get(position)?.siteName
        holder.itemView.tvSubtitle.text = list?.get(position)?.cityName
        holder.itemView.ivPlayAudio.apply {
            setOnClickListener {
                // The handoff runs only when aboutAudio is set. The context must be a
                // SitesListActivity, and thumbnailImage must be non-null or the !! throws.
                if (list?.get(position)?.aboutAudio != null) {
                    (this@ViewAllListAdapter.context as SitesListActivity).onAudioFileClicked(
                        list?.get(position)?.aboutAudio!!,
                        list?.get(position),
                        list?.get(position)?.thumbnailImage!!
                    )
                }
            }
        }

        holder.itemView.setOnClickListener {
            // A null or empty id from getUserId shows the login prompt instead of opening the
            // site.
            if (getUserId().isNullOrEmpty()) {
                val builder = AlertDialog.Builder(context)
                builder.setMessage(context.getString(R.string.login_or_register_to_tour))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.loginOrRegister)) { dialog, id ->
                        (context as BaseActivity).clearDb()
                        val intent = Intent(context, LandingScreenActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK drops every activity in the current
                        // task, so the landing screen starts alone and Back cannot return here.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                    .setNegativeButton(context.getString(R.string.skip)) { dialog, id ->
                        // Dismiss the dialog
                        dialog.cancel()
                    }
                val alert = builder.create()
                alert.setTitle(context.getString(R.string.loginOrRegister))
                alert.show()
            } else {
                val intent = Intent(context, SiteDetailActivity::class.java)
                intent.putExtra("id", list?.get(position)?.id)
                context.startActivity(intent)
            }
        }
    }
}
