/*
 * Looks up one category in Config, keeps it and shows it. A click on a row is turned into an
 * article-opening event on the default EventBus, which works only once load has found a category.
 */
package com.welnevel.guidetemplate.base.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.guidetemplate.config.Config
import com.welnevel.guidetemplate.domain.Category
import com.welnevel.guidetemplate.model.OpenArticleEvent

import org.greenrobot.eventbus.EventBus

class CategoryDetailsPresenter<V : CategoryDetailsPresenter.View> : MvpBasePresenter<V>() {

    var category: Category? = null

    fun load(categoryId: String) {
        val category = Config.categoryMap[categoryId]
        // An unknown id keeps the earlier category, so later clicks still refer to it.
        if (category != null) {
            this.category = category
            view?.show(category)
        }
    }

    fun articleClicked(position: Int) {
        // position indexes the kept category's article list; if no category has been found yet,
        // the method returns without posting.
        val article = category?.articleList?.get(position) ?: return
        EventBus.getDefault().post(OpenArticleEvent(article.articleId))
    }

    interface View : MvpView {
        fun show(category: Category)
    }
}
