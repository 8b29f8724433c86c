/*
 * Holds one guide article, parsed from JSON with a supplied category id and a new random id.
 */
package com.welnevel.guidetemplate.domain

import java.util.UUID

import org.json.JSONObject

data class Article(
    val articleId: String,
    val categoryId: String,
    val articleName: String,
    val shortDescription: String,
    val articleImage: String,
    val articleBody: String
)
{
    companion object{
        fun fromJson(categoryId: String, json: JSONObject): Article {
            // Each call makes a new UUID, so reparsing gives new ids.
            val articleId = UUID.randomUUID().toString()

            // getString throws if any key is missing.
            return Article(
                articleId, categoryId, json.getString("articleName"),
                json.getString("shortDescription"), json.getString("articleImage"), json.getString(
                    "articleBody"))
        }
    }
}
