/*
 * Loads one site by the "id" extra through SiteDetailModel, shows it once the load reports no
 * error, and starts the map tour or a purchase from it. The model is shared by all the observers:
 * isLoading drives the progress bar, and haveError either shows a message or renders mResponse. A
 * purchase runs from the buy button through StoreStandIn.purchase and viewModel.purchaseSite.
 * After that, siteToken triggers updatePurchaseStatus, and isPurchased hides the button. The
 * loaded Details object is what the tour screen receives, so changes made to it here carry over
 * there.
 */
package com.cyvenia.view.ui.sites

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.Details
import com.cyvenia.util.displaySnackBar
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.viewModel.SiteDetailModel
import stubs.store.StoreStandIn

/**
 * One site: its text, images, timings and rules, the start of its tour and, for a paid site not
 * yet bought, the buy action.
 */
class SiteDetailActivity : BaseActivity() {

    /**
     * Its mResponse holds the loaded response; the observers and both buttons read it.
     */
    private lateinit var viewModel: SiteDetailModel
    /**
     * Set only from the "id" extra; when that is missing, no details are ever requested.
     */
    private var siteId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_site_detail)
        viewModel = ViewModelProvider(this).get(SiteDetailModel::class.java)

        viewModel.isLoading.observe(this, Observer {
            if (it)
                showProgressBar()
            else
                hideProgressBar()
        })

        // purchaseExecuted tells a purchase check from a detail load. A passed purchase check is
        // followed by the stored token, below.
        viewModel.haveError.observe(this, Observer {
            if (it)
                displaySnackBar(findViewById<RelativeLayout>(R.id.rootView),
                    viewModel.msgString ?: getString(R.string.internet_connection))
            else if (!viewModel.purchaseExecuted)
                // Relies on the model having stored mResponse before it reports a detail load
                // without error.
                showSite(viewModel.mResponse!!.details)
        })

        viewModel.siteToken.observe(this, Observer {
            if (viewModel.purchaseExecuted && it != null)
                // A token only counts once a purchase has run. siteId is known at this point,
                // because buying needs a loaded site and loading needs siteId.
                viewModel.updatePurchaseStatus(siteId!!, true)
        })

        viewModel.isPurchased.observe(this, Observer {
            if (it) {
                // Marks the in-memory details as bought, so the tour screen sees a bought site
                // when it is started with these details.
                viewModel.mResponse?.details?.inAppPurchase?.isPurchased = true
                findViewById<View>(R.id.btnBuySite).visibility = View.GONE
            }
        })

        if (intent.extras != null) {
            siteId = intent.extras!!.getString("id")
            if (siteId != null)
                viewModel.getSiteDetails(siteId)
        }

        findViewById<View>(R.id.btnStartTour).setOnClickListener {
            // A tap before the details arrive does nothing.
            if (viewModel.mResponse != null) {
                val intent = Intent(this, SiteMapActivity::class.java)
                intent.putExtra("site", viewModel.mResponse!!.details)
                intent.putExtra("autoMode", false)
                startActivity(intent)
            }
        }

        findViewById<View>(R.id.btnBuySite).setOnClickListener {
            val productIdentifier = viewModel.mResponse!!.details.inAppPurchase.productIdentifier
            StoreStandIn.purchase(productIdentifier) { receipt ->
                if (receipt == null)
                    // Without a receipt nothing is sent to the back end.
                    displaySnackBar(findViewById<RelativeLayout>(R.id.rootView), getString(R.string.site_purchase_not_completed))
                else
                    viewModel.purchaseSite(receipt, siteId!!, productIdentifier)
            }
        }
    }

    private fun showSite(details: Details) {
        findViewById<TextView>(R.id.screenTitle).text = details.aboutSite.siteName
        findViewById<TextView>(R.id.tvSiteName).text = details.aboutSite.siteName
        // For example, city "Rome" and state "Lazio" give "Rome, Lazio".
        findViewById<TextView>(R.id.tvSitePlace).text = "${details.aboutSite.cityName}, ${details.aboutSite.stateName}"
        findViewById<TextView>(R.id.tvSiteTimings).text =
            getString(R.string.site_detail_timings, details.siteOpeningTime, details.siteClosingTime)
        findViewById<TextView>(R.id.fullDescription).text = Html.fromHtml(details.aboutSite.fullDescription)

        // With no images, the pager keeps whatever adapter it already had.
        if (details.aboutSite.cardImages.isNotEmpty())
            findViewById<ViewPager>(R.id.pagerSiteImages).adapter =
                POIImagesPagerAdapter(supportFragmentManager, ArrayList(details.aboutSite.cardImages), 0)

        findViewById<RecyclerView>(R.id.rvRules).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvRules).adapter = SiteRulesAdapter(supportFragmentManager, details.rules, this)

        // The buy button stays hidden for a free site or for one whose purchase flag is already
        // set.
        findViewById<View>(R.id.btnBuySite).visibility =
            if (details.freeSite || details.inAppPurchase.isPurchased) View.GONE else View.VISIBLE
    }

    fun backButtonClick(view: View) {
        onBackPressed()
    }
}
