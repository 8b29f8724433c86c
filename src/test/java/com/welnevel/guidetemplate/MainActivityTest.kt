package com.welnevel.guidetemplate

import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val app = MainActivityRule()

    @Test
    fun launchShowsTheBundledGuideOnTheHomeScreen() {
        app.launch()
        val rows = app.rows()
        assertEquals("Houseplant Guide", rows[0].findViewById<TextView>(R.id.title).text.toString())
        assertEquals(listOf("Getting Started", "Watering", "Light", "Common Problems"),
            rows.filter { it.findViewById<TextView>(R.id.seeAll) != null }
                .map { it.findViewById<TextView>(R.id.name).text.toString() })
    }
}
