/*
 * Converts dp to pixels using the display density; for example, 8dp at density 2 gives 16px.
 */
package com.welnevel.guidetemplate

import android.content.Context

fun Context.pxFromDp(dp: Float): Float {
    return dp * resources.displayMetrics.density
}
