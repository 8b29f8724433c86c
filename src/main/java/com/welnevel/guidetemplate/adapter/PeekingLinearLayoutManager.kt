/*
 * Sizes each item it creates layout params for to a share of the list's inner extent along the
 * scroll axis, so the next item shows at the edge. Smooth scrolls to a position land the target at
 * the start edge in horizontal lists. All three layout-params factories take the params
 * LinearLayoutManager builds and pass them through one scaling step. That step reads the manager's
 * size minus padding when the params are created. Each smooth scroll uses a new scroller whose
 * direction comes from this manager.
 */
package com.welnevel.guidetemplate.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class PeekingLinearLayoutManager : LinearLayoutManager {
    /**
     * Public and mutable, but it is read only when params are created, so a new value applies to
     * params created afterwards and not to params that already exist.
     */
    var ratio = 0.95f

    @JvmOverloads
    constructor(
            context: Context?,
            orientation: Int = RecyclerView.VERTICAL,
            reverseLayout: Boolean = false
    ) : super(context, orientation, reverseLayout)

    constructor(
            context: Context,
            attrs: AttributeSet,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        val lp = super.generateDefaultLayoutParams()
        return scaledLayoutParams(lp)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
        val layoutParams = super.generateLayoutParams(lp)
        return scaledLayoutParams(layoutParams)
    }

    override fun generateLayoutParams(c: Context?, attrs: AttributeSet?): RecyclerView.LayoutParams {
        val lp = super.generateLayoutParams(c, attrs)
        return scaledLayoutParams(lp)
    }

    /**
     * Only the scroll-axis size is replaced. Example for a vertical list: a height of 1920 with no
     * padding times 0.95 gives 1824, so an item of 1824 pixels leaves 96 pixels for the next one.
     */
    private fun scaledLayoutParams(layoutParams: RecyclerView.LayoutParams) = layoutParams.apply {
        when (orientation) {
            RecyclerView.HORIZONTAL -> width = (getHorizontalSpace() * ratio).toInt()
            RecyclerView.VERTICAL -> height = (getVerticalSpace() * ratio).toInt()
        }
    }

    /**
     * Snaps to the start edge horizontally, with the direction taken from the enclosing manager's
     * scroll vector.
     */
    private inner class SnappedSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun computeScrollVectorForPosition(targetPosition: Int) = this@PeekingLinearLayoutManager.computeScrollVectorForPosition(targetPosition)

        override fun getHorizontalSnapPreference() = SNAP_TO_START
    }

    /**
     * A null recyclerView throws NullPointerException; each call replaces any running smooth
     * scroll with a new one.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val smoothScroller = SnappedSmoothScroller(recyclerView?.context ?: throw NullPointerException())

        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private fun getHorizontalSpace(): Int {
        return width - paddingStart - paddingEnd
    }

    private fun getVerticalSpace(): Int {
        return height - paddingTop - paddingBottom
    }
}
