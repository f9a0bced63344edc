/*
 * Runs a three-page onboarding pager, then sends the user to the landing screen. The same pager
 * drives the dot indicator, the page listener that rewrites the heading, subtitle and button
 * labels, and nextOrDone, which advances one page at a time. Skip and the final button both open
 * LandingScreenActivity and finish this activity.
 */
package com.cyvenia.view.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cyvenia.R
import com.cyvenia.util.setJoyRideComplete
import com.cyvenia.view.FirebaseEventsController
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.view.ui.dashboard.TutorialImagesPagerAdapter
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

class TutorialActivity : BaseActivity() {

    /**
     * Three drawables are added in onCreate, so index 2 is the last page, matching the literal 2
     * used in the page listener and nextOrDone.
     */
    private val imageList = arrayListOf<Int>()
    private var adapter: TutorialImagesPagerAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and setContentView, since window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The flag is written as soon as the tutorial opens, so it is set even if the user leaves
        // before the last page.
        setJoyRideComplete(true)
        setContentView(R.layout.activity_tutorial)

        imageList.add(R.drawable.onboarding_1)
        imageList.add(R.drawable.onboarding_2)
        imageList.add(R.drawable.onboarding_3)
        if (imageList.size > 0) {
            if (findViewById<ViewPager>(R.id.viewPager) != null) {
                findViewById<ViewPager>(R.id.viewPager).adapter = buildAdapter(imageList)
                // The indicator is attached to the same ViewPager after its adapter is set, so it
                // can draw one dot per page.
                findViewById<WormDotsIndicator>(R.id.worm_dots_indicator)
                    .setViewPager(findViewById<ViewPager>(R.id.viewPager))
            }
        }
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Fires only when the selection changes, so the texts for page 0 on first show come
            // from the layout. Skip is hidden on page 2, where Next shows the get-started label.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        findViewById<Button>(R.id.btnNext).text = getString(R.string.next)
                        findViewById<TextView>(R.id.tvHeading).text = getString(R.string.explore)
                        findViewById<TextView>(R.id.tvSubtitle).text = getString(R.string.subtitle_1)
                        findViewById<Button>(R.id.btnSkip).visibility = View.VISIBLE
                    }
                    1 -> {
                        findViewById<Button>(R.id.btnNext).text = getString(R.string.next)
                        findViewById<TextView>(R.id.tvHeading).text = getString(R.string.immerse)
                        findViewById<TextView>(R.id.tvSubtitle).text = getString(R.string.subtitle_2)
                        findViewById<Button>(R.id.btnSkip).visibility = View.VISIBLE
                    }

                    2 -> {
                        findViewById<Button>(R.id.btnNext).text = getString(R.string.get_started)
                        findViewById<TextView>(R.id.tvHeading).text = getString(R.string.enrich)
                        findViewById<TextView>(R.id.tvSubtitle).text = getString(R.string.subtitle_3)
                        findViewById<Button>(R.id.btnSkip).visibility = View.GONE
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

    }

    /**
     * Keeps the adapter in the field as well as returning it to the pager.
     */
    private fun buildAdapter(imageList: ArrayList<Int>): PagerAdapter {
        adapter = TutorialImagesPagerAdapter(supportFragmentManager, imageList)
        return adapter as TutorialImagesPagerAdapter
    }

    fun nextOrDone(view: View) {
        // Example: from page 0 a tap moves to page 1, and from 1 to 2. On page 2 it logs the start
        // event and opens the landing screen instead of advancing.
        if (findViewById<ViewPager>(R.id.viewPager).currentItem == 2) {
            FirebaseEventsController.tutorialStartClickEvent(this)
            startActivity(
                Intent(this, LandingScreenActivity::class.java)
            )
            finish()
        } else {
            FirebaseEventsController.tutorialNextClickEvent(this)
            findViewById<ViewPager>(R.id.viewPager).currentItem =
                findViewById<ViewPager>(R.id.viewPager).currentItem + 1
        }
    }

    fun skip(view: View) {
        FirebaseEventsController.tutorialSkipClickEvent(this)
        startActivity(
            Intent(this, LandingScreenActivity::class.java)
        )
        finish()
    }
}
