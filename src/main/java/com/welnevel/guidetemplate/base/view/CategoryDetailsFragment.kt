/*
 * Shows one category's articles under a collapsing toolbar. onCreateView installs the toolbar as
 * the action bar, adds an offset listener that recolors the up arrow and about icon as the app bar
 * collapses, and sets up an empty ArticleAdapter whose clicks go to the presenter by position.
 * onViewCreated passes the "categoryId" argument to the presenter's load, and the presenter
 * replies through show, which fills the title, header image and list, or shows the empty view
 * instead. The options menu is only turned on when Config.categoriesType is "image".
 */
package com.welnevel.guidetemplate.base.view

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.welnevel.guidetemplate.MainActivity
import com.welnevel.guidetemplate.R
import com.welnevel.guidetemplate.adapter.ArticleAdapter
import com.welnevel.guidetemplate.adapter.ArticleViewType
import com.welnevel.guidetemplate.base.presenter.CategoryDetailsPresenter
import com.welnevel.guidetemplate.config.Config
import com.welnevel.guidetemplate.domain.Category

class CategoryDetailsFragment : BaseFragment<CategoryDetailsFragment, CategoryDetailsPresenter<CategoryDetailsFragment>>(), CategoryDetailsPresenter.View {
    private lateinit var adapter: ArticleAdapter

    /**
     * Set in onCreateOptionsMenu and read by the offset listener; it stays null until the menu
     * exists, so the listener's safe call skips the icon until then.
     */
    var aboutMenu: MenuItem? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.category_details_fragment, container, false)

        (activity as MainActivity).setSupportActionBar(rootView.findViewById(R.id.toolbar))
        (activity as MainActivity).supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        // Icons turn black once the toolbar is nearly collapsed, white otherwise
        rootView.findViewById<AppBarLayout>(R.id.appBar)!!.addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // verticalOffset is 0 when fully expanded and grows negative while collapsing, so
                // this sum is the still-visible height. Example: height 600 with minimum height 56
                // gives a threshold of 112; offset -480 leaves 120 (white icons), while offset
                // -500 leaves 100 (black icons).
                val maxScroll =
                    rootView.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)!!.height + verticalOffset
                val color = if (maxScroll < (2 * (ViewCompat.getMinimumHeight(rootView.findViewById(R.id.collapsingToolbar))))) {
                    ContextCompat.getColor(rootView.context, R.color.black)
                } else {
                    ContextCompat.getColor(rootView.context, R.color.white)
                }

                rootView.findViewById<Toolbar>(R.id.toolbar)!!.navigationIcon?.let {
                    it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                }

                aboutMenu?.icon?.let {
                    // Mutating first gives this drawable its own state, so the tint does not carry
                    // over to other drawables loaded from the same resource.
                    it.mutate()
                    it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                }
            }
        })

        val articleRecyclerView = rootView.findViewById<RecyclerView>(R.id.articleRecyclerView)
        articleRecyclerView.layoutManager =
            GridLayoutManager(activity as Context, 1)
        // The list starts empty and is replaced in show; the click callback uses only the
        // position.
        adapter = ArticleAdapter(ArticleViewType.medium, ArrayList()) { position, _ ->
            presenter.articleClicked(position)
        }
        rootView.findViewById<RecyclerView>(R.id.articleRecyclerView)!!.adapter = adapter

        if (Config.categoriesType == "image") {
            setHasOptionsMenu(true)
        }

        return rootView
    }

    override fun onViewCreated(fragmentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(fragmentView, savedInstanceState)

        // Both the arguments bundle and the "categoryId" entry must be set before the fragment is
        // shown, or the !! operators throw.
        val categoryId = arguments!!.getString("categoryId")!!

        presenter.load(categoryId)
    }

    override fun show(category: Category) {
        (activity as MainActivity).supportActionBar!!.title = category.name

        // The view? lookups do nothing if the fragment's view is already gone when the presenter
        // replies.
        view?.findViewById<ImageView>(R.id.categoryImage)?.let {
            Config.getImage(
                category.image,
                it
            )
        }

        // An empty article list leaves the adapter's old contents untouched and only swaps in the
        // empty view.
        if (category.articleList.isNotEmpty()) {
            adapter.articleList = category.articleList
            adapter.notifyDataSetChanged()
            view?.findViewById<TextView>(R.id.emptyView)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.articleRecyclerView)?.visibility =
                View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.emptyView)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.articleRecyclerView)?.visibility =
                View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)

        aboutMenu = menu.findItem(R.id.about_menu)
        // The about item's visibility is whatever boolean Config.getAboutEnabled passes to this
        // callback.
        Config.getAboutEnabled(activity!!, { aboutMenu?.isVisible = it })

        // Gives the icon its starting tint; the offset listener replaces it with black or white on
        // its next call.
        aboutMenu?.icon?.let {
            it.mutate()
            it.setColorFilter(
                resources.getColor(R.color.appTextColor),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun createPresenter() = CategoryDetailsPresenter<CategoryDetailsFragment>()
}
