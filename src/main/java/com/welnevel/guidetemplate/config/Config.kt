package com.welnevel.guidetemplate.config

import android.content.Context
import android.graphics.BitmapFactory
import android.preference.PreferenceManager
import android.widget.ImageView

import com.welnevel.guidetemplate.domain.Article
import com.welnevel.guidetemplate.domain.Category

import org.json.JSONObject

/**
 * The guide bundled in the assets (guide.json), read once by GuideApplication, and the stored about
 * flag.
 */
object Config {
    var name = ""
    var categoriesType = ""
    var categoryList: List<Category> = emptyList()
    var categoryMap: Map<String, Category> = emptyMap()
    var articleMap: Map<String, Article> = emptyMap()

    fun init(context: Context) {
        val json = JSONObject(context.assets.open("guide.json").bufferedReader().use { it.readText() })
        name = json.getString("name")
        categoriesType = json.getString("categoriesType")
        val categories = json.getJSONArray("categories")
        categoryList = (0 until categories.length()).map { Category.fromJson(categories.getJSONObject(it)) }
        categoryMap = categoryList.associateBy { it.id }
        articleMap = categoryList.flatMap { it.articleList }.associateBy { it.articleId }
    }

    /**
     * Shows the image at that path in the assets.
     */
    fun getImage(image: String, imageView: ImageView) {
        imageView.context.assets.open(image).use { imageView.setImageBitmap(BitmapFactory.decodeStream(it)) }
    }

    /**
     * Stored under "about" in the default shared preferences, by MainActivity and WebActivity.
     */
    fun setAboutEnabled(context: Context, enabled: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("about", enabled).apply()
    }

    fun getAboutEnabled(context: Context, callback: (Boolean) -> Unit) {
        callback(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("about", false))
    }
}
