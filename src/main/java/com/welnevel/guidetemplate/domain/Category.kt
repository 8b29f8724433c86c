/*
 * Builds a category from JSON with a random id, parsing each article array entry into an Article
 * tagged with that id.
 */
package com.welnevel.guidetemplate.domain

import java.util.UUID

import org.json.JSONObject

data class Category(
    val id: String,
    val name: String,
    val image: String,
    val articleList: List<Article>
){
    companion object{
        fun fromJson(json: JSONObject): Category{
            // Made once, before the loop, so every article shares it.
            val categoryId = UUID.randomUUID().toString()

            val categoryName = json.getString("categoryName")
            val categoryImage = json.getString("categoryImage")
            val articles = mutableListOf<Article>()
            val jsonArticles = json.getJSONArray("articleList")

            // An empty array yields an empty list.
            for(i in 0 until jsonArticles.length()){
                val jsonArticle = jsonArticles.getJSONObject(i)

                val article = Article.fromJson(categoryId = categoryId, json = jsonArticle)
                articles.add(article)
            }

            return Category(categoryId, categoryName, categoryImage, articles)
        }
    }
}
