// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.ui.view.utils

import android.view.View

/** [dp] density-independent pixels in pixels of this view's display. */
fun View.dpToPx(dp: Number): Float = dp.toFloat() * resources.displayMetrics.density
