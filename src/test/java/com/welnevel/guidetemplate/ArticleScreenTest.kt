package com.welnevel.guidetemplate

import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welnevel.guidetemplate.adapter.ArticleAdapter
import com.welnevel.guidetemplate.base.view.ArticleFragment
import com.welnevel.guidetemplate.base.view.CategoryDetailsFragment
import com.welnevel.guidetemplate.widget.TouchyWebView

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArticleScreenTest {
    @get:Rule
    val app = MainActivityRule()

    private fun <T : View> find(id: Int): T = app.activity.findViewById(id)

    /** Opens the category of that home row, then its article at that position. */
    private fun openArticle(row: Int, position: Int) {
        app.openCategory(row)
        app.clickItem(find(R.id.articleRecyclerView), position)
    }

    private fun finishPageLoad() {
        val webView = find<TouchyWebView>(R.id.webView)
        shadowOf(webView).webViewClient.onPageFinished(webView, null)
        app.idle()
    }

    private fun names(list: RecyclerView) = (list.adapter as ArticleAdapter).articleList.map { it.articleName }

    @Test
    fun showsTheArticleThenItsFeaturedArticlesOnceThePageHasLoaded() {
        app.launch()
        openArticle(12, 1)
        assertEquals("Brown Tips", app.text(R.id.articleName))
        assertEquals("Dry air or salty water.", find<TextView>(R.id.shortDescription).text.toString())
        assertEquals("COMMON PROBLEMS", find<TextView>(R.id.categoryName).text.toString())
        assertNotNull(find<ImageView>(R.id.image).drawable)
        assertTrue(shadowOf(find<TouchyWebView>(R.id.webView)).lastLoadData.data.contains("Brown leaf tips"))
        assertEquals(View.GONE, find<View>(R.id.featuredCategoryContainer).visibility)
        assertEquals(View.GONE, find<View>(R.id.randomArticles).visibility)

        finishPageLoad()
        assertEquals(View.VISIBLE, find<View>(R.id.featuredCategoryContainer).visibility)
        assertEquals(View.VISIBLE, find<View>(R.id.randomArticles).visibility)
        assertEquals(View.VISIBLE, find<View>(R.id.featuredIn).visibility)
        val grid = find<RecyclerView>(R.id.articles)
        assertEquals(listOf("Leggy Growth", "Pests", "Yellow Leaves"), names(grid).sorted())
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        val carousel = names(find(R.id.randomArticles))
        assertEquals(8, carousel.size)
        assertFalse("Brown Tips" in carousel)

        find<View>(R.id.seeAll).performClick()
        app.idle()
        assertEquals("Common Problems", find<Toolbar>(R.id.toolbar).title.toString())
        app.back()
        assertTrue(app.screen() is ArticleFragment)
        find<View>(R.id.closeButton).performClick()
        app.idle()
        assertTrue(app.screen() is CategoryDetailsFragment)
    }

    @Test
    fun aCategoryWithOneOtherArticleGetsAOneRowGridAndTheOnlyArticleNone() {
        app.launch()
        openArticle(6, 0)
        finishPageLoad()
        assertEquals(listOf("Drainage Matters"), names(find(R.id.articles)))
        assertEquals(1, (find<RecyclerView>(R.id.articles).layoutManager as GridLayoutManager).spanCount)

        app.back()
        app.back()
        openArticle(4, 0)
        finishPageLoad()
        assertEquals(View.GONE, find<View>(R.id.featuredCategoryContainer).visibility)
        assertEquals(View.VISIBLE, find<View>(R.id.randomArticles).visibility)
    }

    @Test
    fun comingBackToAnArticleShowsTheSamePicksWhereItWasLeft() {
        app.launch()
        openArticle(8, 0)
        finishPageLoad()
        val article = app.screen()
        val picks = names(find(R.id.articles)) to names(find(R.id.randomArticles))
        find<NestedScrollView>(R.id.articleScrollView).scrollTo(0, 150)
        app.clickItem(find(R.id.randomArticles), 0)
        assertTrue(app.screen() !== article)
        assertEquals(picks.second[0], app.text(R.id.articleName))

        app.back()
        assertSame(article, app.screen())
        finishPageLoad()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(picks, names(find(R.id.articles)) to names(find(R.id.randomArticles)))
        assertEquals(150, find<NestedScrollView>(R.id.articleScrollView).scrollY)
    }

    @Test
    fun aLinkInTheBodyOpensTheWebScreenInsteadOfNavigating() {
        app.launch()
        openArticle(4, 0)
        val webView = find<TouchyWebView>(R.id.webView)
        val link = "https://en.wikipedia.org/wiki/Houseplant"
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request))
        val started = shadowOf(app.activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, started.component!!.className)
        assertEquals(link, started.getStringExtra("url"))
        assertNull(shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun dividersEndEachGridColumnAndThePlainList() {
        app.launch()
        fun dividers(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.divider).visibility == View.VISIBLE
        }
        // Four articles in three grid rows: the ends of both columns have none.
        assertEquals(listOf(true, true, false, false), dividers(app.rows()[12].findViewById(R.id.articles)))
        app.openCategory(12)
        assertEquals(listOf(true, true, true, false), dividers(find(R.id.articleRecyclerView)))
    }
}
