/*
 * Lays out the home screen as a RecyclerView of mixed rows, one per HomeScreenItem in
 * homeScreenItemList. getItemViewType turns each item's type into its enum ordinal, and
 * onCreateViewHolder maps that ordinal back to a layout and one of the nested ViewHolder classes.
 * Those holders look up their child views once. The category and random rows each hold their own
 * inner article RecyclerView plus a slot for its layout manager.
 */
package com.welnevel.guidetemplate.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welnevel.guidetemplate.R
import com.welnevel.guidetemplate.domain.HomeScreenItem
import com.welnevel.guidetemplate.domain.HomeScreenItemType
import java.util.HashMap

class HomeScreenAdapter(var homeScreenItemList: List<HomeScreenItem>,
                        private val clickListener: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val adapterMap: HashMap<Int, ArticleAdapter> = HashMap()
    private val positionList: SparseIntArray = SparseIntArray()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each branch compares viewType against one HomeScreenItemType ordinal. A value that
        // matches none of them falls through to the last branch.
        return when {
            viewType == HomeScreenItemType.category.ordinal -> HomeCategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_category_item, parent, false))
            viewType == HomeScreenItemType.random.ordinal -> RandomArticlesViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.random_articles_list, parent, false))
            viewType == HomeScreenItemType.divider.ordinal -> DividerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_divider, parent, false))
            viewType == HomeScreenItemType.header.ordinal -> HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_toolbar, parent, false))
            viewType == HomeScreenItemType.categoryImage.ordinal -> CategoryImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.category_image_item, parent, false))
            else -> HomeCategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_divider, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return homeScreenItemList.size
    }

    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {

        Log.d("HomeAdapter", "onBind " + index)

    }

    /**
     * Using the ordinal keeps this method and onCreateViewHolder in step, but reordering
     * HomeScreenItemType changes every returned id. position must lie within homeScreenItemList,
     * or the list lookup throws.
     */
    override fun getItemViewType(position: Int): Int {
        return homeScreenItemList[position].type.ordinal
    }

    class HomeCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Starts null and is kept next to the nested RecyclerView it is meant to drive.
         */
        var layoutManager: PeekingGridLayoutManager ?= null
        val name: TextView = view.findViewById(R.id.name)
        val articleRecyclerView: RecyclerView = view.findViewById(R.id.articles)
        val seeAll: TextView = view.findViewById(R.id.seeAll)
    }

    class RandomArticlesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Starts null, like the grid variant in HomeCategoryViewHolder, and pairs with the
         * horizontal article list below.
         */
        var layoutManager: PeekingLinearLayoutManager ?= null
        val articleRecyclerView: RecyclerView = view.findViewById(R.id.articleRecyclerView)
    }

    /**
     * Holds only the line view of the home_divider layout.
     */
    class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val line: FrameLayout = view.findViewById(R.id.line)
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        /**
         * The type comes from the generic findViewById call, since the property declares none.
         */
        val aboutButton = view.findViewById<ImageView>(R.id.aboutButton)
    }

    class CategoryImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val image: ImageView = view.findViewById(R.id.image)
    }

}
