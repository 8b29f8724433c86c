package com.welnevel.guidetemplate

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.welnevel.guidetemplate.config.Config
import com.welnevel.guidetemplate.domain.Category

import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts MainActivity as the launcher does and ends it after the test, so that no activity of an
 * earlier test stays registered on the shared event bus.
 */
class MainActivityRule : ExternalResource() {
    var controller: ActivityController<MainActivity>? = null
        private set
    val activity: MainActivity get() = controller!!.get()

    /** Adds a category without articles at the end of the loaded guide; called before launch. */
    fun addEmptyCategory(name: String) {
        val empty = Category("empty", name, "images/category_start.png", emptyList())
        Config.categoryList = Config.categoryList + empty
        Config.categoryMap = Config.categoryMap + (empty.id to empty)
    }

    fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    /** The home screen's rows, top to bottom. */
    fun rows(): List<View> = activity.findViewById<LinearLayout>(R.id.categoryScrollView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Taps See all on that home row. */
    fun openCategory(row: Int) {
        rows()[row].findViewById<View>(R.id.seeAll).performClick()
        idle()
    }

    fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun clickItem(list: RecyclerView, position: Int) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    fun back() {
        activity.onBackPressed()
        idle()
    }

    override fun after() {
        controller?.close()
    }
}
