/*
 * Shows the URL from the "url" intent extra in a WebView with JavaScript enabled, under a toolbar
 * whose up button is a tinted close icon that finishes the activity. Touching the page posts a
 * fullscreen event. This activity is registered on EventBus only between onStart and onStop, and
 * it sends that event to the AppsgeyserSDK ads controller. Back moves through the WebView's
 * history first and closes the activity only when there is no earlier page.
 */
package com.welnevel.guidetemplate

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.appsgeyser.sdk.AppsgeyserSDK
import com.welnevel.guidetemplate.config.Config
import com.welnevel.guidetemplate.model.ShowFullscreenEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The !! relies on setSupportActionBar above having installed the toolbar. The title is
        // set to an empty string.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""
        AppsgeyserSDK.isAboutDialogEnabled(this, object : AppsgeyserSDK.OnAboutDialogEnableListener {
            override fun onDialogEnableReceived(enabled: Boolean) {
                Config.setAboutEnabled(this@WebActivity, enabled)
            }
        })
        // Wrapped with DrawableCompat so that setTint works on all API levels, then tinted with
        // appTextColor and used as the up indicator.
        val drawable = DrawableCompat.wrap(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_close_white_24dp,
                null
            )!!
        )
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.appTextColor))
        supportActionBar!!.setHomeAsUpIndicator(drawable)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically = true
        findViewById<WebView>(R.id.webView)
            .webViewClient = object : WebViewClient() {
            // Both overloads handle a link in this same WebView. The request-based one exists from
            // Lollipop onward, and the string one covers older platforms.
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                view.loadUrl(request.url.toString())
                return false
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                view.loadUrl(url)
                return false
            }
        }
        // Returning false leaves the touch unconsumed, so the WebView still scrolls and handles
        // taps. Each touch event posts a new fullscreen request.
        findViewById<WebView>(R.id.webView).setOnTouchListener { _, _ ->
            EventBus.getDefault().post(ShowFullscreenEvent("fullscreen_webview"))
            return@setOnTouchListener false
        }

        // If the intent, its extras or the url extra is missing, url stays null and the WebView
        // loads nothing.
        val i = intent
        var url: String? = null
        if (i != null) {
            val extras = i.extras
            if (extras != null) {
                url = extras.getString("url")
            }
        }
        if (url != null) findViewById<WebView>(R.id.webView).loadUrl(url)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showFullscreen(event: ShowFullscreenEvent) {
        AppsgeyserSDK.getFastTrackAdsController().showFullscreen("on_start", this, event.placementTag, true)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * For example, after following two links, back twice returns to the first page, and a third
     * back finishes the activity.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
        } else {
            finish()
        }
    }
}
