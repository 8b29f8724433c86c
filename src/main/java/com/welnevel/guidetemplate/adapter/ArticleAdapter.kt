/*
 * Binds a list of Article records into RecyclerView rows whose preview layout is fixed for the
 * whole adapter by articleViewType. onCreateViewHolder picks one of four layouts, and the
 * ViewHolder looks up its views once. onBindViewHolder fills in the text, the image, the category
 * label for the big and featured styles, and the divider state. It then reports taps through
 * clickListener.
 */
package com.welnevel.guidetemplate.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welnevel.guidetemplate.R
import com.welnevel.guidetemplate.config.Config
import com.welnevel.guidetemplate.domain.Article
import com.welnevel.guidetemplate.domain.Category

/**
 * articleList is a var so callers can swap the data. getItemCount and onBindViewHolder read it
 * directly, so after a swap the adapter must be notified before the rows redraw.
 */
class ArticleAdapter(val articleViewType: ArticleViewType,
                     var articleList: List<Article>,
                     private val clickListener: (Int, View) -> Unit)  : RecyclerView.Adapter<ArticleAdapter.ViewHolder>() {

    /**
     * Column count of the grid the rows sit in. When it is null, the list is treated as a single
     * column for divider purposes.
     */
    var span: Int ?= null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every row gets the same layout because viewType is ignored. The when is exhaustive over
        // the enum, so a new ArticleViewType constant needs a branch here.
        return when(articleViewType){
            ArticleViewType.small -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.article_preview_small, parent, false))
            ArticleViewType.medium -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.article_preview_medium, parent, false))
            ArticleViewType.big -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.article_preview_big, parent, false))
            ArticleViewType.featured -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.article_preview_featured, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return articleList.size
    }

    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: ViewHolder, index: Int) {

        Log.d("HomeAdapter", "articleAdapter " + index)

        val article = articleList[index]
        holder.name.text = article.articleName
        holder.shortDescription.text = article.shortDescription
        Config.getImage(article.articleImage, holder.image)

        // Only the big and featured layouts show the category. The label is hidden when categoryId
        // has no entry in Config.categoryMap, and the safe calls skip layouts that lack a
        // categoryName view.
        if(articleViewType == ArticleViewType.big || articleViewType == ArticleViewType.featured){
            val category = Config.categoryMap[article.categoryId]
            if(category != null){
                holder.categoryName?.text = category.name.toUpperCase()
                holder.categoryName?.visibility = View.VISIBLE
            }else{
                holder.categoryName?.visibility = View.GONE
            }
        }

        if(span != null){
            // With a span, the divider is hidden at the end of each grid row and on the last item.
            // For example, with span 2 and 5 items, indexes 1, 3 and 4 hide it while 0 and 2 show
            // it.
            holder.divider?.visibility = if((index+1) % span!! == 0 || index >= articleList.size - 1){
                View.INVISIBLE
            }else{
                View.VISIBLE
            }
        }else{
            // Without a span, only the last item hides its divider, so a single-item list shows
            // none.
            holder.divider?.visibility = if(index < articleList.size - 1){
                View.VISIBLE
            }else{
                View.INVISIBLE
            }
        }

        // The lambda captures index as it was at this bind and passes the image view along with
        // it.
        holder.itemView.setOnClickListener {
            clickListener(index, holder.image)
        }
        Log.d("HomeAdapter", "articleAdapter " + article.articleName)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val shortDescription: TextView = view.findViewById(R.id.shortDescription)
        /**
         * Nullable because not every preview layout contains these views, and findViewById returns
         * null when the id is missing.
         */
        val categoryName: TextView? = view.findViewById(R.id.categoryName)
        val image: ImageView = view.findViewById(R.id.image)
        val divider: FrameLayout? = view.findViewById(R.id.divider)

    }
}
