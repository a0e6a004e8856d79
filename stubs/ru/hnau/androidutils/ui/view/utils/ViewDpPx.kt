// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.ui.view.utils

import android.view.View

/** [dp] density-independent pixels in pixels of this view's display. */
fun View.dpToPx(dp: Number): Float = dp.toFloat() * resources.displayMetrics.density

/** The largest size [measureSpec] allows, or [size] when it sets no bound. */
fun getMaxMeasurement(measureSpec: Int, size: Int): Int = when (View.MeasureSpec.getMode(measureSpec)) {
    View.MeasureSpec.EXACTLY, View.MeasureSpec.AT_MOST -> View.MeasureSpec.getSize(measureSpec)
    else -> size
}
