package com.welnevel.guidetemplate

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.welnevel.guidetemplate.base.view.HomeScreenFragment
import com.welnevel.guidetemplate.config.Config

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryScreenTest {
    @get:Rule
    val app = MainActivityRule()

    private fun toolbar() = app.activity.findViewById<Toolbar>(R.id.toolbar)

    @Test
    fun showsTheCategoryAndOpensItsArticlesAndGoesUpHome() {
        app.launch()
        app.openCategory(12)
        assertEquals("Common Problems", toolbar().title.toString())
        assertNotNull(app.activity.findViewById<ImageView>(R.id.categoryImage).drawable)
        val list = app.activity.findViewById<RecyclerView>(R.id.articleRecyclerView)
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals(View.GONE, app.activity.findViewById<View>(R.id.emptyView).visibility)

        app.clickItem(list, 2)
        assertEquals("Pests", app.text(R.id.articleName))
        app.back()

        shadowOf(app.activity).clickMenuItem(android.R.id.home)
        app.idle()
        assertTrue(app.screen() is HomeScreenFragment)
    }

    @Test
    fun imageModeShowsTheEmptyViewForACategoryWithoutArticlesAndTheAboutItemPerTheFlag() {
        Config.categoriesType = "image"
        app.addEmptyCategory("Empty")
        app.launch()
        app.rows().last().performClick()
        app.idle()
        assertEquals("Empty", toolbar().title.toString())
        assertEquals(View.VISIBLE, app.activity.findViewById<View>(R.id.emptyView).visibility)
        assertEquals(View.GONE, app.activity.findViewById<View>(R.id.articleRecyclerView).visibility)
        assertTrue(toolbar().menu.findItem(R.id.about_menu).isVisible)

        app.back()
        Config.setAboutEnabled(app.activity, false)
        app.rows()[0].performClick()
        app.idle()
        assertFalse(toolbar().menu.findItem(R.id.about_menu).isVisible)
    }
}
