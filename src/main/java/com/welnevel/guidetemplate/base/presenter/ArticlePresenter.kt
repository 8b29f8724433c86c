/*
 * Feeds an article screen from the static Config maps: the article, its category, and two
 * suggestion lists of other articles. Both suggestion lists are built on the first call and cached
 * in fields, so later calls reuse them even if they get a different article or category id.
 * Results go to the view only while one is attached, and an empty suggestion list is never shown.
 */
package com.welnevel.guidetemplate.base.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.guidetemplate.config.Config
import com.welnevel.guidetemplate.domain.Article
import com.welnevel.guidetemplate.domain.Category

class ArticlePresenter<V : ArticlePresenter.View> : MvpBasePresenter<V>() {

    var featuredCategory: List<Article>? = null
    var featuredRandom: List<Article>? = null

    fun load(articleId: String) {
        // An unknown article id shows nothing; an article whose category is missing is still
        // shown, without its category.
        val article = Config.articleMap[articleId] ?: return
        view?.showArticle(article)
        val category = Config.categoryMap[article.categoryId] ?: return
        view?.showCategory(category)
    }

    fun loadFeaturedRandom(articleId: String) {
        if (featuredRandom == null) {
            // The list is shuffled before the current article is dropped, so take still returns
            // eight whenever at least nine articles exist across all categories.
            featuredRandom = Config.categoryList
                    .flatMap { it.articleList }
                    .shuffled()
                    .filterNot { it.articleId == articleId }
                    .take(8)
        }
        if (featuredRandom?.isNotEmpty() == true) {
            view?.showFeaturedRandom(featuredRandom ?: return)
        }
    }

    fun loadFeaturedCategory(categoryId: String, articleId: String) {
        val category = Config.categoryMap[categoryId] ?: return
        if (featuredCategory == null) {
            // Example: a category of five articles that includes the current one yields four. An
            // unknown categoryId returns before anything is cached, so a later call with a valid
            // id can still fill this list.
            featuredCategory = category.articleList
                    .filterNot { it.articleId == articleId }
                    .shuffled()
                    .take(9)
        }
        if (featuredCategory?.isNotEmpty() == true) {
            view?.showFeaturedCategory(featuredCategory ?: return)
        }
    }

    interface View : MvpView {
        fun showArticle(article: Article)
        fun showCategory(category: Category)
        fun showFeaturedRandom(articleList: List<Article>)
        fun showFeaturedCategory(articleList: List<Article>)
    }
}
