/*
 * A base class for Mosby MVP fragments: on every resume it calls mainBackgroundVisibility, which
 * subclasses can override.
 */
package com.welnevel.guidetemplate.base.view

import android.view.View
import android.widget.ImageView
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.guidetemplate.MainActivity
import com.welnevel.guidetemplate.R

abstract class BaseFragment<V : MvpView, P : MvpPresenter<V>> : MvpFragment<V, P>() {

    override fun onResume() {
        super.onResume()

        mainBackgroundVisibility()
    }

    /**
     * The cast throws if the fragment is hosted by an activity other than MainActivity.
     */
    open fun mainBackgroundVisibility() {
        (activity as MainActivity).findViewById<ImageView>(R.id.backgroundView).visibility = View.VISIBLE
    }
}
