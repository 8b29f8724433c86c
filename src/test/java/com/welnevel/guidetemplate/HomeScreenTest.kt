package com.welnevel.guidetemplate

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welnevel.guidetemplate.base.presenter.HomeScreenPresenter
import com.welnevel.guidetemplate.base.view.ArticleFragment
import com.welnevel.guidetemplate.base.view.CategoryDetailsFragment
import com.welnevel.guidetemplate.base.view.HomeScreenFragment
import com.welnevel.guidetemplate.config.Config

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val app = MainActivityRule()

    private fun kind(row: View) = when {
        row.findViewById<View>(R.id.title) != null -> "header"
        row.findViewById<View>(R.id.line) != null -> "divider"
        row.findViewById<View>(R.id.seeAll) != null -> row.findViewById<TextView>(R.id.name).text.toString()
        row.findViewById<View>(R.id.articleRecyclerView) != null -> "random"
        else -> "?"
    }

    private fun openedTitle() = app.activity.findViewById<Toolbar>(R.id.toolbar).title.toString()

    @Test
    fun listModeShowsHeaderRandomRowsAndCategoryGridsThatOpenWhatIsTapped() {
        app.launch()
        val rows = app.rows()
        assertEquals(
            listOf("header", "divider", "random", "divider", "Getting Started", "divider", "Watering", "divider",
                "Light", "divider", "random", "divider", "Common Problems"),
            rows.map { kind(it) })
        assertEquals("Houseplant Guide", rows[0].findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.aboutButton).visibility)
        // One grid row per article, at most three.
        assertEquals(listOf(1, 2, 3, 3), listOf(4, 6, 8, 12).map {
            (rows[it].findViewById<RecyclerView>(R.id.articles).layoutManager as GridLayoutManager).spanCount
        })

        val random = rows[2].findViewById<RecyclerView>(R.id.articleRecyclerView)
        assertEquals(8, random.adapter!!.itemCount)
        val card = random.findViewHolderForAdapterPosition(0)!!.itemView
        val title = card.findViewById<TextView>(R.id.name).text.toString()
        card.performClick()
        app.idle()
        assertTrue(app.screen() is ArticleFragment)
        assertEquals(title, app.text(R.id.articleName))

        app.back()
        app.openCategory(8)
        assertTrue(app.screen() is CategoryDetailsFragment)
        assertEquals("Light", openedTitle())

        app.back()
        val watering = app.rows()[6].findViewById<RecyclerView>(R.id.articles)
        app.clickItem(watering, 1)
        assertEquals("Drainage Matters", app.text(R.id.articleName))
    }

    @Test
    fun aCategoryWithoutArticlesGetsARowWithAnEmptyGrid() {
        app.addEmptyCategory("Coming Soon")
        app.launch()
        val row = app.rows().last()
        assertEquals("Coming Soon", row.findViewById<TextView>(R.id.name).text.toString())
        assertEquals(0, row.findViewById<RecyclerView>(R.id.articles).adapter!!.itemCount)
    }

    @Test
    fun tappingARowOpensItsCategoryAndReturningKeepsTheRowsAsTheyWere() {
        app.launch()
        val home = app.screen() as HomeScreenFragment
        val presenter = home.presenter as HomeScreenPresenter<*>
        val random = app.rows()[2].findViewById<RecyclerView>(R.id.articleRecyclerView)
        val randomAdapter = random.adapter
        random.smoothScrollToPosition(3)
        app.idle()
        val scrolledTo = presenter.positionList.get(2, -1)
        assertTrue(scrolledTo > 0)

        app.rows()[2].performClick()
        assertSame(home, app.screen())

        app.rows()[12].performClick()
        app.idle()
        assertEquals("Common Problems", openedTitle())

        app.back()
        assertSame(home, app.screen())
        assertEquals(13, app.rows().size)
        val again = app.rows()[2].findViewById<RecyclerView>(R.id.articleRecyclerView)
        assertSame(randomAdapter, again.adapter)
        assertEquals(scrolledTo, (again.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
    }

    @Test
    fun imageModeShowsATilePerCategoryThatOpensIt() {
        Config.categoriesType = "image"
        app.launch()
        val tiles = app.rows()
        assertEquals(Config.categoryList.map { it.name }, tiles.map { it.findViewById<TextView>(R.id.name).text.toString() })
        tiles.forEach { assertNotNull(it.findViewById<ImageView>(R.id.image).drawable) }

        tiles[1].performClick()
        app.idle()
        assertEquals("Watering", openedTitle())
    }
}
