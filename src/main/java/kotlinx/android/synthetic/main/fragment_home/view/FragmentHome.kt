// Stands in for the accessors the kotlin-android-extensions plugin generated for this layout (the plugin is gone).
package kotlinx.android.synthetic.main.fragment_home.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyvenia.R
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

/**
 * Unlike the activity accessors, these extend View and search only that view's own subtree. They
 * must be read on the inflated fragment layout or one of its ancestors. Each read repeats the
 * lookup, and a missing id fails at the read.
 */
val View.homePager: ViewPager get() = findViewById(R.id.homePager)
/**
 * If the layout has a view of another class under this id, the read fails with a cast error.
 */
val View.worm_dots_indicator: WormDotsIndicator get() = findViewById(R.id.worm_dots_indicator)
val View.tabTitleSites: TextView get() = findViewById(R.id.tabTitleSites)
val View.tabTitleStates: TextView get() = findViewById(R.id.tabTitleStates)
val View.tabTitleCities: TextView get() = findViewById(R.id.tabTitleCities)
/**
 * The three viewLine properties are typed as plain View, so only View members are available on
 * them.
 */
val View.viewLineSites: View get() = findViewById(R.id.viewLineSites)
val View.viewLineStates: View get() = findViewById(R.id.viewLineStates)
val View.viewLineCities: View get() = findViewById(R.id.viewLineCities)
val View.llSites: LinearLayout get() = findViewById(R.id.llSites)
val View.llStates: LinearLayout get() = findViewById(R.id.llStates)
val View.llCities: LinearLayout get() = findViewById(R.id.llCities)
val View.rvTrendingPlaces: RecyclerView get() = findViewById(R.id.rvTrendingPlaces)
val View.rvPopularDestinations: RecyclerView get() = findViewById(R.id.rvPopularDestinations)
val View.tvTrendingPlaces: TextView get() = findViewById(R.id.tvTrendingPlaces)
val View.tvViewAll: TextView get() = findViewById(R.id.tvViewAll)
val View.tvViewAllPopular: TextView get() = findViewById(R.id.tvViewAllPopular)
