package com.welnevel.guidetemplate

import android.widget.LinearLayout
import android.widget.TextView

import com.welnevel.guidetemplate.config.Config

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launchShowsTheBundledGuideOnTheHomeScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rows = activity.findViewById<LinearLayout>(R.id.categoryScrollView)

        assertEquals("Houseplant Guide", rows.findViewById<TextView>(R.id.title).text.toString())
        val categoryNames = (0 until rows.childCount).mapNotNull {
            rows.getChildAt(it).findViewById<TextView>(R.id.seeAll)?.let { _ ->
                rows.getChildAt(it).findViewById<TextView>(R.id.name).text.toString()
            }
        }
        assertEquals(Config.categoryList.map { it.name }, categoryNames)
        assertEquals(listOf("Getting Started", "Watering", "Light", "Common Problems"), categoryNames)
    }
}
