/*
 * Shows a web page inside this activity. It reads a "URL" extra and loads it into the layout's
 * WebView with JavaScript and wide-viewport scaling enabled. An optional "title" extra becomes the
 * action bar title, and the action bar's up arrow acts like the back button.
 */
package com.cyvenia.view.ui.webViews

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.cyvenia.R

class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.setHomeAsUpIndicator(resources.getDrawable(R.drawable.ic_back));

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        findViewById<WebView>(R.id.webView).webViewClient = WebViewClient()
        findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.webView).settings.useWideViewPort =  true
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled =  true
        // Either extra may be missing; without "URL" the WebView stays blank.
        if(intent.extras!=null){
            if(intent.extras!!.getString("URL")!=null)
            findViewById<WebView>(R.id.webView).loadUrl(intent.extras!!.getString("URL")!!)
            if (intent.extras!!.getString("title")!=null)
                supportActionBar?.title = intent.extras!!.getString("title")!!

        }
    }
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
