/*
 * Shows one article: after the view is created it reads the "articleId" argument and asks the
 * presenter to load it, and the presenter answers through showArticle, showCategory,
 * showFeaturedRandom and showFeaturedCategory. showArticle loads the HTML body into the web view
 * and requests the two related lists. When the page finishes, the web view client shows each list
 * section whose adapter already holds articles, restores the saved scroll offset and starts
 * tracking it. Link taps, item taps and "see all" are posted as events on the default EventBus
 * rather than handled here.
 */
package com.welnevel.guidetemplate.base.view

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.welnevel.guidetemplate.R
import com.welnevel.guidetemplate.adapter.ArticleAdapter
import com.welnevel.guidetemplate.adapter.ArticleViewType
import com.welnevel.guidetemplate.adapter.PeekingGridLayoutManager
import com.welnevel.guidetemplate.adapter.PeekingLinearLayoutManager
import com.welnevel.guidetemplate.base.PagerSnapHelperGrid
import com.welnevel.guidetemplate.base.presenter.ArticlePresenter
import com.welnevel.guidetemplate.config.Config
import com.welnevel.guidetemplate.domain.Article
import com.welnevel.guidetemplate.domain.Category
import com.welnevel.guidetemplate.model.OpenArticleEvent
import com.welnevel.guidetemplate.model.OpenCategoryEvent
import com.welnevel.guidetemplate.model.OpenUrlEvent
import com.welnevel.guidetemplate.widget.TouchyWebView
import org.greenrobot.eventbus.EventBus

class ArticleFragment : BaseFragment<ArticleFragment, ArticlePresenter<ArticleFragment>>(), ArticlePresenter.View {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_article, container, false)
        // Pinch zoom is enabled through the built-in zoom support, but the on-screen zoom buttons
        // are hidden.
        view.findViewById<TouchyWebView>(R.id.webView).settings.setSupportZoom(true)
        view.findViewById<TouchyWebView>(R.id.webView).settings.builtInZoomControls = true
        view.findViewById<TouchyWebView>(R.id.webView).settings.displayZoomControls = false
        view.findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            activity?.onBackPressed()
        }

        // A retained instance keeps its fields, such as scrollPosition and the adapters, when the
        // activity is recreated, so the scroll restore below has a value to use.
        retainInstance = true

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both !! throw if the fragment was created without arguments or without an "articleId"
        // string.
        val articleId = arguments!!.getString("articleId")!!
        presenter.load(articleId)
    }

    override fun showArticle(article: Article) {
        Config.getImage(article.articleImage, requireView().findViewById<ImageView>(R.id.image))
        requireView().findViewById<TouchyWebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView, url: String?) {
                super.onPageFinished(webView, url)
                // A section is shown only if its list has already arrived and is non-empty when
                // the page finishes; a list delivered later is not revealed by this callback.
                if (featuredCategoryAdapter?.articleList != null && !featuredCategoryAdapter!!.articleList.isEmpty()) requireView().findViewById<ConstraintLayout>(R.id.featuredCategoryContainer)?.visibility = View.VISIBLE
                if (randomAdapter?.articleList != null && !randomAdapter!!.articleList.isEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.randomArticles)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.featuredIn)?.visibility = View.VISIBLE
                }

                // Restore the previous scroll position once the content has been laid out
                if (scrollPosition != 0) {
                    // The value is copied now because the scroll listener registered below keeps
                    // overwriting scrollPosition as the view scrolls.
                    val tempScrollPosition = scrollPosition
                    val handler = Handler()
                    val runnable = object : Runnable {
                        override fun run() {
                            // This is the fragment's view, which is null if the view was destroyed
                            // before the delayed runnable runs, so the scroll is then skipped.
                            view?.findViewById<NestedScrollView>(R.id.articleScrollView)?.scrollTo(0, tempScrollPosition)
                        }
                    }
                    // A 100 ms delay gives the content time to be laid out.
                    handler.postDelayed(runnable, 100)
                }

                // Each vertical offset is recorded; for example, if the user scrolls to 840 and
                // the activity is recreated, the next page load scrolls back to 840.
                view?.findViewById<NestedScrollView>(R.id.articleScrollView)?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                        scrollPosition = scrollY
                    }
                })
            }

            // Both overloads return true for every request, so the web view never navigates itself
            // and the URL is posted as an OpenUrlEvent instead. This overload reads the URL from
            // the request.
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                EventBus.getDefault().post(OpenUrlEvent(request.url.toString()))
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // The older overload takes the URL as a string and posts nothing when it is null.
                if (url != null) EventBus.getDefault().post(OpenUrlEvent(url))
                return true
            }
        }

        requireView().findViewById<TouchyWebView>(R.id.webView).loadData(article.articleBody, "text/html; charset=utf-8", "utf-8")
        // The results come back through showFeaturedRandom and showFeaturedCategory.
        presenter.loadFeaturedRandom(article.articleId)
        presenter.loadFeaturedCategory(article.categoryId, article.articleId)

        requireView().findViewById<TextView>(R.id.articleName).text = article.articleName
        requireView().findViewById<TextView>(R.id.shortDescription).text = article.shortDescription

        requireView().findViewById<TextView>(R.id.seeAll).setOnClickListener {
            EventBus.getDefault().post(OpenCategoryEvent(article.categoryId))
        }
    }

    override fun showCategory(category: Category) {
        // toUpperCase() uses the default locale.
        requireView().findViewById<TextView>(R.id.categoryName).text = category.name.toUpperCase()
    }

    /**
     * onPageFinished reads this field to decide whether the random section is shown.
     */
    var randomAdapter: ArticleAdapter? = null
    override fun showFeaturedRandom(articleList: List<Article>) {
        val recycler = requireView().findViewById<RecyclerView>(R.id.randomArticles)
        // If the layout has no such list, nothing is set up and randomAdapter stays as it was.
        if (recycler != null) {
            randomAdapter = ArticleAdapter(ArticleViewType.featured, articleList) { position, _ ->
                EventBus.getDefault().post(OpenArticleEvent(articleList[position].articleId))
            }
            recycler.adapter = randomAdapter
            val linearLayoutManager = PeekingLinearLayoutManager(recycler.context, LinearLayoutManager.HORIZONTAL, false)
            linearLayoutManager.ratio = 0.65f
            recycler.layoutManager = linearLayoutManager
            // The fling listener is cleared first because SnapHelper.attachToRecyclerView throws
            // when one is already set.
            recycler.onFlingListener = null

            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(recycler)
        }
    }

    var featuredCategoryAdapter: ArticleAdapter? = null
    override fun showFeaturedCategory(articleList: List<Article>) {
        val recycler = requireView().findViewById<RecyclerView>(R.id.articles)

        if (recycler != null) {
            featuredCategoryAdapter = ArticleAdapter(ArticleViewType.small, articleList) { position, _ ->
                EventBus.getDefault().post(OpenArticleEvent(articleList[position].articleId))
            }
            // The span count is capped at 3: five articles give 3, and two give 2. The same value
            // goes to the adapter, the layout manager and the snap helper so that all three agree.
            val spanCount = if (featuredCategoryAdapter!!.articleList.size > 2) 3 else featuredCategoryAdapter!!.articleList.size
            recycler.adapter = featuredCategoryAdapter
            featuredCategoryAdapter!!.span = spanCount
            recycler.layoutManager = PeekingGridLayoutManager(recycler.context, spanCount, RecyclerView.HORIZONTAL, false)
            recycler.onFlingListener = null

            val snapHelper = PagerSnapHelperGrid(spanCount)
            snapHelper.attachToRecyclerView(recycler)
        }
    }

    /**
     * This holds the last vertical scroll offset; 0 means no restore is scheduled.
     */
    var scrollPosition = 0

    override fun createPresenter() = ArticlePresenter<ArticleFragment>()
}
