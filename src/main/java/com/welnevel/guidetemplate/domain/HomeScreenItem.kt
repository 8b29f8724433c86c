/*
 * One home screen entry, where the category and the article list may each be null.
 */
package com.welnevel.guidetemplate.domain

data class HomeScreenItem(
    val type: HomeScreenItemType,
    val category: Category?,
    val articleList: List<Article>?
)
