/*
 * Binds search results with the same row layout and tap behaviour as the all-sites list, but the
 * host is SearchActivity. Binding loads the thumbnail through Glide and fills in the site and city
 * names. The play control passes the audio, site name and thumbnail to
 * SearchActivity.onAudioFileClicked when the site has audio. A row tap either shows a
 * login-or-register dialog, when getUserId gives null or empty, or opens SiteDetailActivity with
 * the site id under the "id" extra.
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

class ViewSearchListAdapter(list: ArrayList<Sites>?, val context: Context) :
    RecyclerView.Adapter<ViewSearchListAdapter.ViewHolder>() {

    private var list: ArrayList<Sites>? = list
    private var mContext: Context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_all_list_item, parent, false)
        return ViewHolder(view)
    }

    // The row count is read from the list size on each call, so anyone changing the list must
    // notify the adapter.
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
                // This is skipped when aboutAudio is null. Otherwise siteName and thumbnailImage
                // must both be non-null, and the context must be a SearchActivity.
                if (list?.get(position)?.aboutAudio != null) {
                    (this@ViewSearchListAdapter.context as SearchActivity).onAudioFileClicked(
                        list?.get(position)?.aboutAudio!!,
                        list?.get(position)?.siteName!!,
                        list?.get(position)?.thumbnailImage!!
                    )
                }
            }
        }

        holder.itemView.setOnClickListener {
            if (getUserId().isNullOrEmpty()) {
                // The context owns the dialog, so it must be an activity. The positive button also
                // casts it to BaseActivity to call clearDb before leaving.
                val builder = AlertDialog.Builder(context)
                builder.setMessage(context.getString(R.string.login_or_register_to_tour))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.loginOrRegister)) { dialog, id ->
                        (context as BaseActivity).clearDb()
                        val intent = Intent(context, LandingScreenActivity::class.java)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                    .setNegativeButton(context.getString(R.string.skip)) { dialog, id ->
                        dialog.cancel()
                    }
                val alert = builder.create()
                // The title and the message both ask for login or registration. Choosing skip only
                // cancels the dialog, and the search results stay on screen.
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
