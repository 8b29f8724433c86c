package com.welnevel.guidetemplate

import android.content.Intent
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.webkit.WebView

import com.welnevel.guidetemplate.model.OpenUrlEvent

import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    @get:Rule
    val app = MainActivityRule()
    private var web: ActivityController<WebActivity>? = null
    private val url = "https://en.wikipedia.org/wiki/Houseplant"

    /**
     * Starts the web screen with the intent that MainActivity makes for a link, as MainActivity
     * leaves the screen.
     */
    private fun openLink(): WebActivity {
        app.launch()
        EventBus.getDefault().post(OpenUrlEvent(url))
        val intent = shadowOf(app.activity).nextStartedActivity
        app.controller!!.pause().stop()
        // Cleared, so that the flag seen afterwards is the one that the web screen stores.
        PreferenceManager.getDefaultSharedPreferences(app.activity).edit().clear().commit()
        web = Robolectric.buildActivity(WebActivity::class.java, intent).setup()
        return web!!.get()
    }

    private fun WebActivity.webView() = findViewById<WebView>(R.id.webView)

    @After
    fun close() {
        web?.close()
    }

    @Test
    fun loadsTheLinkFromItsIntentAndStoresTheAboutFlag() {
        val activity = openLink()
        assertEquals(url, shadowOf(activity.webView()).lastLoadedUrl)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("about", false))

        web!!.close()
        web = Robolectric.buildActivity(WebActivity::class.java, Intent()).setup()
        assertNull(shadowOf(web!!.get().webView()).lastLoadedUrl)
    }

    @Test
    fun backStepsThroughThePageHistoryBeforeClosing() {
        val activity = openLink()
        shadowOf(activity.webView()).pushEntryToHistory(url)
        shadowOf(activity.webView()).pushEntryToHistory("https://en.wikipedia.org/wiki/Pothos")
        activity.onBackPressed()
        assertEquals(1, shadowOf(activity.webView()).goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theCloseIconFinishesAtOnce() {
        val activity = openLink()
        shadowOf(activity.webView()).pushEntryToHistory(url)
        shadowOf(activity.webView()).pushEntryToHistory("https://en.wikipedia.org/wiki/Pothos")
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aTouchOnThePageRequestsAnAd() {
        val activity = openLink()
        ShadowLog.clear()
        val now = SystemClock.uptimeMillis()
        activity.webView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(listOf("showFullscreen on_start fullscreen_webview true"), ShadowLog.getLogsForTag("AppsgeyserSDK").map { it.msg })
    }
}
