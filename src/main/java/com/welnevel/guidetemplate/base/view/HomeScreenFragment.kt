/*
 * Builds the home screen by inflating one row per HomeScreenItem and appending each to the
 * categoryScrollView LinearLayout, with no adapter for the outer list. After the view is created,
 * presenter.load() runs, and the presenter's View callback show() receives the item list. Each
 * item's type ordinal picks a holder layout, then that type's branch fills the holder. Category
 * and random rows hold horizontal article lists whose ArticleAdapter and last scroll position are
 * kept in the presenter's adapterMap and positionList, both keyed by row index. All row and
 * article taps, apart from the category row body, post EventBus events.
 */
package com.welnevel.guidetemplate.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.welnevel.guidetemplate.R
import com.welnevel.guidetemplate.adapter.ArticleAdapter
import com.welnevel.guidetemplate.adapter.ArticleViewType
import com.welnevel.guidetemplate.adapter.HomeScreenAdapter.CategoryImageViewHolder
import com.welnevel.guidetemplate.adapter.HomeScreenAdapter.DividerViewHolder
import com.welnevel.guidetemplate.adapter.HomeScreenAdapter.HeaderViewHolder
import com.welnevel.guidetemplate.adapter.HomeScreenAdapter.HomeCategoryViewHolder
import com.welnevel.guidetemplate.adapter.HomeScreenAdapter.RandomArticlesViewHolder
import com.welnevel.guidetemplate.adapter.PeekingGridLayoutManager
import com.welnevel.guidetemplate.adapter.PeekingLinearLayoutManager
import com.welnevel.guidetemplate.base.PagerSnapHelperGrid
import com.welnevel.guidetemplate.base.presenter.HomeScreenPresenter
import com.welnevel.guidetemplate.config.Config
import com.welnevel.guidetemplate.domain.HomeScreenItem
import com.welnevel.guidetemplate.domain.HomeScreenItemType
import com.welnevel.guidetemplate.model.OpenArticleEvent
import com.welnevel.guidetemplate.model.OpenCategoryEvent
import com.welnevel.guidetemplate.model.ShowAboutDialog

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the presenter's View, so the presenter can push the item list back to this fragment
 * through show().
 */
class HomeScreenFragment : BaseFragment<HomeScreenFragment, HomeScreenPresenter<HomeScreenFragment>>(), HomeScreenPresenter.View  {


    /**
     * The inflated layout must contain the categoryScrollView LinearLayout, because show() looks
     * it up to host every row.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.category_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so that the view already exists when show() is called.
        presenter.load()
    }

    /**
     * viewType is a HomeScreenItemType ordinal, as returned by getItemViewType, and each known
     * type maps to one row layout. attachToRoot is false, so the row takes its layout params from
     * parent but is added only later, in show().
     */
    fun onCreateViewHolder(parent: ViewGroup,
                           viewType: Int): RecyclerView.ViewHolder  = when (viewType) {
            HomeScreenItemType.category.ordinal         -> HomeCategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_category_item, parent, false))
            HomeScreenItemType.random.ordinal           -> RandomArticlesViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.random_articles_list, parent, false))
            HomeScreenItemType.divider.ordinal          -> DividerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_divider, parent, false))
            HomeScreenItemType.header.ordinal          -> HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_toolbar, parent, false))
            HomeScreenItemType.categoryImage.ordinal          -> CategoryImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.category_image_item, parent, false))
            else                                        -> HomeCategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_divider, parent, false))
        }

    /**
     * Because the view type is the enum ordinal, reordering HomeScreenItemType changes these
     * numbers, though both sides compare against the same ordinal.
     */
    fun getItemViewType(homeScreenItemList: List<HomeScreenItem>, position: Int) =  homeScreenItemList[position].type.ordinal

    
    override fun show(homeScreenItemList: List<HomeScreenItem>) {
        // With no view there is no container to add rows to, so nothing is built.
        if (view == null) return
        // A fresh holder is inflated for every item on every call. Nothing is recycled, and the
        // index is the key for the presenter's per-row state.
        homeScreenItemList.forEachIndexed { index, item ->
            val holder = onCreateViewHolder(view?.findViewById<LinearLayout>(R.id.categoryScrollView)!!, getItemViewType(homeScreenItemList,index))
            when (item.type) {
                HomeScreenItemType.categoryImage    -> {
                    holder as CategoryImageViewHolder
                    holder.name.text = item.category!!.name
                    Config.getImage(item.category!!.image, holder.image)
                    holder.itemView.setOnClickListener { EventBus.getDefault().post(OpenCategoryEvent(item.category!!.id)) }
                }
                HomeScreenItemType.category         -> {
                    holder as HomeCategoryViewHolder
                    holder.name.text = item.category!!.name
                    // The adapter for a row index is created once and reused after that. Repeated
                    // show() calls therefore keep the same adapter object, which only matches the
                    // right row if the list order stays the same.
                    val adapter = if (presenter.adapterMap.containsKey(index))
                        presenter.adapterMap[index]!!
                    else
                        ArticleAdapter(ArticleViewType.small, item.category!!.articleList) { position, _ ->
                            EventBus.getDefault().post(OpenArticleEvent(item.category!!.articleList[position].articleId))
                        }.also {
                            presenter.adapterMap[index] = it }
                    holder.articleRecyclerView.adapter  = adapter
                    // With 1 or 2 articles the grid gets that many rows, and an empty category one.
                    // With 3 or more it is capped at 3, so 7 articles give 3 rows. The adapter, the
                    // layout manager and the snap helper all receive the same count.
                    val spanCount = if (item.category!!.articleList.size > 2) 3 else maxOf(item.category!!.articleList.size, 1)
                    adapter.span = spanCount
                    holder.layoutManager = PeekingGridLayoutManager(holder.articleRecyclerView.context, spanCount, RecyclerView.HORIZONTAL, false)
                    holder.articleRecyclerView.layoutManager = holder.layoutManager
                    // SnapHelper.attachToRecyclerView throws if an OnFlingListener is already set,
                    // so the listener is cleared before the snap helper is attached.
                    holder.articleRecyclerView.onFlingListener = null
                    // The snap helper is given the same span count as the grid.
                    PagerSnapHelperGrid(spanCount).attachToRecyclerView(holder.articleRecyclerView)
                    // Keeps the inner horizontal list from passing nested scroll to the outer
                    // screen.
                    holder.articleRecyclerView.isNestedScrollingEnabled = false
                    holder.seeAll.setOnClickListener {  EventBus.getDefault().post(OpenCategoryEvent(item.category!!.id)) }
                    // With no saved entry the default is 0, so a row shown for the first time
                    // starts at its first article. A negative saved value skips the restore.
                    val pos = presenter.positionList.get(index,0)
                    if (pos >=0){
                        holder.layoutManager?.scrollToPositionWithOffset(pos,0)
                    }
                    // Remember the scroll position of this row once scrolling stops
                    holder.articleRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            // Waiting for the idle scroll state means a position is recorded
                            // only after a fling or drag has settled, not on every frame.
                            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Falls back to 0 when the holder has no layout manager.
                                val position = holder.layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
                                presenter.positionList.put(index,position )
                            }
                            super.onScrollStateChanged(recyclerView, newState)
                        }
                    })
                    // A tap on the row itself goes to the presenter with the row index, while See
                    // all posts the category id directly.
                    holder.itemView.setOnClickListener {  presenter.categoryClicked(index)  }
                }
                 // Random rows use the big article layout and a single-row linear list that snaps
                 // one page at a time.
                 HomeScreenItemType.random          -> {
                     holder as RandomArticlesViewHolder
                    val adapter = if (presenter.adapterMap.containsKey(index))
                        presenter.adapterMap[index]!!
                    else
                        ArticleAdapter(ArticleViewType.big, item.articleList!!) { position, _ ->
                            EventBus.getDefault().post(OpenArticleEvent(item.articleList!![position].articleId))
                        }.also { presenter.adapterMap[index] = it }
                     holder.articleRecyclerView.adapter = adapter
                     holder.layoutManager = PeekingLinearLayoutManager(holder.articleRecyclerView.context, RecyclerView.HORIZONTAL, false)
                     holder.articleRecyclerView.layoutManager = holder.layoutManager
                     holder.articleRecyclerView.isNestedScrollingEnabled = false
                     // Cleared before attaching PagerSnapHelper for the same reason as the
                     // category row.
                     holder.articleRecyclerView.onFlingListener = null
                     PagerSnapHelper().attachToRecyclerView(holder.articleRecyclerView)
                     // This uses the same positionList as category rows, keyed by row index, so a
                     // saved position belongs to whichever row sits at that index.
                     val pos = presenter.positionList.get(index,0)
                     if (pos >=0){
                         holder.layoutManager?.scrollToPositionWithOffset(pos,0)
                     }
                     // Removes any scroll listeners already on this RecyclerView, so only the one
                     // added below records the position.
                     holder.articleRecyclerView.clearOnScrollListeners()
                     holder.articleRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                         override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                             if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                                 val position = holder.layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
                                 presenter.positionList.put(index,position )
                             }
                             super.onScrollStateChanged(recyclerView, newState)
                         }
                     })
                    holder.itemView.setOnClickListener { presenter.categoryClicked(index) }
                }
                HomeScreenItemType.header          -> {
                    holder as HeaderViewHolder
                    holder.aboutButton.setOnClickListener { EventBus.getDefault().post(ShowAboutDialog())  }
                    // Visibility is set in the callback that Config.getAboutEnabled receives.
                    // INVISIBLE keeps the button's space, so the title does not move when the
                    // button is hidden.
                    Config.getAboutEnabled(holder.aboutButton.context){
                        holder.aboutButton.visibility = if (it) View.VISIBLE else View.INVISIBLE
                    }
                    holder.title.text = Config.name
                }
                HomeScreenItemType.divider          -> {
                    holder as DividerViewHolder
                    // When categories are shown as images, the divider keeps its space but its
                    // line is hidden.
                    if (Config.categoriesType == "image"){
                        holder.line.visibility = View.INVISIBLE
                    }else{
                        holder.line.visibility = View.VISIBLE
                    }
                }
            }
            // Rows are appended in list order after any children the container already has.
            view?.findViewById<LinearLayout>(R.id.categoryScrollView)?.addView(holder.itemView)
        }
    }

    /**
     * A new presenter instance is returned each time this is called.
     */
    override fun createPresenter(): HomeScreenPresenter<HomeScreenFragment> {
        return HomeScreenPresenter()
    }
}
