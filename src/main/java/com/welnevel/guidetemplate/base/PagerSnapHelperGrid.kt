package com.welnevel.guidetemplate.base

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Pages a horizontal grid one column at a time: a column holds spanCount items, so a fling moves
 * spanCount positions instead of one.
 */
class PagerSnapHelperGrid(private val spanCount: Int) : PagerSnapHelper() {

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val column = layoutManager.getPosition(snapView) / spanCount + Integer.signum(velocityX)
        return (column * spanCount).coerceIn(0, layoutManager.itemCount - 1)
    }
}
