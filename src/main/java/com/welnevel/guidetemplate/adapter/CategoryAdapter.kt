/*
 * Shows Category entries in a RecyclerView, one category_item row per entry, with the name and an
 * image loaded through Config.getImage. Taps report only the row position, so the receiver must
 * look the category up in categoryList itself.
 */
package com.welnevel.guidetemplate.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welnevel.guidetemplate.R
import com.welnevel.guidetemplate.config.Config
import com.welnevel.guidetemplate.domain.Category

/**
 * categoryList can be replaced, but getItemCount and onBindViewHolder read it live, so the adapter
 * has to be notified after a change.
 */
class CategoryAdapter(var categoryList: List<Category>,
                      private val clickListener: (Int) -> Unit) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false))
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        val category = categoryList[index]
        holder.name.text = category.name
        Config.getImage(category.image, holder.image)

        // The index is fixed when the row binds. If categoryList is replaced without notifying the
        // adapter, a tap may point at the wrong category or past the end of the list.
        holder.itemView.setOnClickListener {
            clickListener(index)
        }
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val image: ImageView = view.findViewById(R.id.image)
    }
}
