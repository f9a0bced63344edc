package com.cyvenia.home

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyvenia.AppTestSupport
import com.cyvenia.network.retrofit.AuthAPI
import com.cyvenia.util.setAccessToken
import com.rocket.repcard.network.RequestControllerKtx
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Small helpers shared by the home tests.

fun guest() = setAccessToken(RequestControllerKtx.create(AuthAPI::class.java).getGuestToken("k").blockingFirst().token)

/** The connectivity manager reports no network, so the code takes its offline branch. */
fun goOffline() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Every tile of the list, bound by its adapter (so its click handlers are set). */
fun RecyclerView.tiles(): List<View> {
    @Suppress("UNCHECKED_CAST")
    val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    return (0 until a.itemCount).map { a.createViewHolder(this, a.getItemViewType(it)).apply { a.onBindViewHolder(this, it) }.itemView }
}

fun RecyclerView.names() = tiles().map { it.findViewById<TextView>(com.cyvenia.R.id.tvName).text.toString() }

/** Waits for the whole home feed, so no load of this test is left to land in the next one. */
fun AppTestSupport.waitForFeed(a: Activity) = waitUntil(30) {
    a.findViewById<RecyclerView>(com.cyvenia.R.id.rvTrendingPlaces).adapter?.itemCount == 5 &&
        a.findViewById<ViewPager>(com.cyvenia.R.id.homePager).adapter?.count == 3 &&
        a.findViewById<RecyclerView>(com.cyvenia.R.id.rvPopularDestinations).adapter?.itemCount == 5
}

/** Lays the pager out so its first page (a fragment) is made, and returns that page. */
fun AppTestSupport.firstPage(pager: ViewPager): View {
    val spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
    pager.measure(spec, spec)
    pager.layout(0, 0, 1000, 1000)
    waitUntil(30) { pager.childCount > 0 }
    return pager.getChildAt(0)
}
