package org.nordatra.uikit.extensions

import android.content.res.Resources

/**
 * dp to px with the system display density, truncated: 10 dp at density 2.625 gives 26 px.
 */
val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * dp to px with the system display density, unrounded: 2.5 dp at density 2 gives 5 px.
 */
val Float.dpToPx: Float
    get() = this * Resources.getSystem().displayMetrics.density
