package com.welnevel.guidetemplate

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.welnevel.guidetemplate.config.Config

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AboutAndAdsTest {
    @get:Rule
    val app = MainActivityRule()

    private fun sdkCalls() = ShadowLog.getLogsForTag("AppsgeyserSDK").map { it.msg }

    private fun aboutDialogShown(): Boolean {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        return dialog != null && dialog.isShowing && shadowOf(dialog).title.toString() == "Guide"
    }

    @Test
    fun theAboutButtonAndMenuItemOpenTheAboutDialogPerTheStoredFlag() {
        app.launch()
        var answer: Boolean? = null
        Config.getAboutEnabled(app.activity) { answer = it }
        assertEquals(true, answer)

        app.rows()[0].findViewById<View>(R.id.aboutButton).performClick()
        app.idle()
        assertTrue(aboutDialogShown())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        shadowOf(app.activity).clickMenuItem(R.id.about_menu)
        app.idle()
        assertTrue(aboutDialogShown())

        Config.setAboutEnabled(app.activity, false)
        app.rows()[4].performClick()
        app.idle()
        app.back()
        assertEquals(View.INVISIBLE, app.rows()[0].findViewById<View>(R.id.aboutButton).visibility)
    }

    @Test
    fun everyResumeAndEveryOpenedScreenRequestsAnAd() {
        app.launch()
        val adView = R.id.adView
        assertEquals(listOf("setBannerViewContainer $adView main_activity_small", "showFullscreen on_start fullscreen_onstart true"),
            sdkCalls().filter { it.startsWith("setBanner") || it.startsWith("show") })

        app.openCategory(4)
        assertEquals("showFullscreen on_start fullscreen_main true", sdkCalls().last())
        app.clickItem(app.activity.findViewById<RecyclerView>(R.id.articleRecyclerView), 0)
        assertEquals("showFullscreen on_start fullscreen_main true", sdkCalls().last())
        assertEquals("Choosing Your First Plant", app.text(R.id.articleName))

        ShadowLog.clear()
        app.controller!!.pause().resume()
        assertEquals(listOf("onPause MainActivity", "onResume MainActivity",
            "setBannerViewContainer $adView main_activity_small", "showFullscreen on_start fullscreen_onstart true"), sdkCalls())
    }
}
