/*
 * Builds the home screen's row list once from Config, hands it to the view, and turns row clicks
 * into category-opening events on the default EventBus. The rows depend on Config.categoriesType.
 * The list type gives a header, dividers, category rows and random-article rows, while the image
 * type gives one image row per category. Because the rows are cached in data, the random rows keep
 * the same articles on later loads.
 */
package com.welnevel.guidetemplate.base.presenter

import android.util.SparseIntArray

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.guidetemplate.adapter.ArticleAdapter
import com.welnevel.guidetemplate.config.Config
import com.welnevel.guidetemplate.domain.Article
import com.welnevel.guidetemplate.domain.HomeScreenItem
import com.welnevel.guidetemplate.domain.HomeScreenItemType
import com.welnevel.guidetemplate.model.OpenCategoryEvent

import org.greenrobot.eventbus.EventBus

class HomeScreenPresenter<V : HomeScreenPresenter.View> : MvpBasePresenter<V>() {

    var data: List<HomeScreenItem>? = null
    val adapterMap = HashMap<Int, ArticleAdapter>()
    val positionList = SparseIntArray()

    fun load() {
        if (data == null) {
            val list = mutableListOf<HomeScreenItem>()
            // A categoriesType other than list or image leaves the row list empty.
            if (Config.categoriesType == "list") {
                list.add(HomeScreenItem(HomeScreenItemType.header, category = null, articleList = null))
                list.add(HomeScreenItem(HomeScreenItemType.divider, category = null, articleList = null))
                list.add(HomeScreenItem(HomeScreenItemType.random, category = null, articleList = getRandom()))
                list.add(HomeScreenItem(HomeScreenItemType.divider, category = null, articleList = null))
                Config.categoryList.forEachIndexed { index, category ->
                    list.add(HomeScreenItem(HomeScreenItemType.category, category, articleList = null))
                    list.add(HomeScreenItem(HomeScreenItemType.divider, category = null, articleList = null))
                    // A random row with its divider follows every third category.
                    if ((index + 1) % 3 == 0) {
                        list.add(HomeScreenItem(HomeScreenItemType.random, category = null, articleList = getRandom()))
                        list.add(HomeScreenItem(HomeScreenItemType.divider, category = null, articleList = null))
                    }
                }
                // Drops the trailing divider. Example with four categories: the four lead rows,
                // then category and divider for each of the first three, a random row and divider,
                // then the fourth category and divider make 14 rows, and 13 remain, ending on the
                // fourth category. With no categories, 3 rows remain.
                list.removeAt(list.size - 1)
            } else if (Config.categoriesType == "image") {
                Config.categoryList.forEach { category ->
                    list.add(HomeScreenItem(HomeScreenItemType.categoryImage, category, articleList = null))
                }
            }
            data = list
        }
        view?.show(data!!)
    }

    fun getRandom(): List<Article> {
        // Each call makes a new draw of up to eight articles from all categories in random order,
        // with fewer when fewer exist.
        return Config.categoryList
                .flatMap { it.articleList }
                .shuffled()
                .take(8)
    }

    /**
     * Opens the category of the row at that position, as its See all does; a row without a
     * category opens nothing.
     */
    fun categoryClicked(position: Int) {
        // Before the first load, data is null and the click is ignored.
        val category = data?.get(position)?.category ?: return
        EventBus.getDefault().post(OpenCategoryEvent(category.id))
    }

    interface View : MvpView {
        fun show(homeScreenItemList: List<HomeScreenItem>)
    }
}
