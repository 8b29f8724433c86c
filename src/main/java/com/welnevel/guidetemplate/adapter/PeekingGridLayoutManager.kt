/*
 * Sizes each item it creates layout params for to a share of the list's inner extent along the
 * scroll axis, so part of the next item stays in view. Smooth scrolls to a position line the
 * target item up with the start edge in horizontal lists. All three layout-params factories take
 * the params GridLayoutManager builds and pass them through one scaling step. That step reads the
 * manager's current width or height minus padding at the moment the params are created. Each
 * smooth scroll builds a fresh scroller that takes its direction from this manager.
 */
package com.welnevel.guidetemplate.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class PeekingGridLayoutManager : GridLayoutManager {
    /**
     * Share of the inner extent an item takes along the scroll axis; fixed for every instance.
     */
    private val ratio = 0.95f

    @JvmOverloads
    constructor(
            context: Context?,
            spanCount: Int,
            orientation: Int = RecyclerView.VERTICAL,
            reverseLayout: Boolean = false
    ) : super(context, spanCount, orientation, reverseLayout)

    constructor(
            context: Context,
            attrs: AttributeSet,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        val layoutParams = super.generateDefaultLayoutParams()
        return scaledLayoutParams(layoutParams)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
        val layoutParams = super.generateLayoutParams(lp)
        return scaledLayoutParams(layoutParams)
    }

    override fun generateLayoutParams(c: Context?, attrs: AttributeSet?): RecyclerView.LayoutParams {
        val layoutParams = super.generateLayoutParams(c, attrs)
        return scaledLayoutParams(layoutParams)
    }

    /**
     * Changes only the size along the scroll axis and keeps the cross-axis size the base class
     * set; an orientation value that is neither of the two leaves the params as they are. Example:
     * width 1080 with 24 padding on each side gives 1032, and 1032 times 0.95 is 980.4, truncated
     * to 980, which leaves 52 pixels for the next item.
     */
    private fun scaledLayoutParams(layoutParams: RecyclerView.LayoutParams) = layoutParams.apply {
        when (orientation) {
            RecyclerView.HORIZONTAL -> width = (getHorizontalSpace() * ratio).toInt()
            RecyclerView.VERTICAL -> height = (getVerticalSpace() * ratio).toInt()
        }
    }

    /**
     * Takes its scroll vector from the enclosing manager and snaps the target to the start edge
     * horizontally; vertical snapping keeps LinearSmoothScroller's default.
     */
    private inner class SnappedSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun computeScrollVectorForPosition(targetPosition: Int) = this@PeekingGridLayoutManager.computeScrollVectorForPosition(targetPosition)

        override fun getHorizontalSnapPreference() = SNAP_TO_START
    }

    /**
     * A null recyclerView ends in a NullPointerException before any scroll starts.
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
