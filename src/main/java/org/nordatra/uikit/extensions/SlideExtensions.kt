package org.nordatra.uikit.extensions

import android.content.Context
import android.view.View
import unnamed.slideInFromLeft
import unnamed.slideInFromRight
import unnamed.slideOutToLeft
import unnamed.slideOutToRight

/** Shows the views sliding in from the left. */
fun Context.showSlideLeft(vararg views: View) = slideInFromLeft(this, *views)

/** Shows the views sliding in from the right. */
fun Context.showSlideRight(vararg views: View) = slideInFromRight(this, *views)

/** Hides the views sliding out to the left. */
fun Context.hideSlideLeft(vararg views: View) = slideOutToLeft(this, *views)

/** Hides the views sliding out to the right. */
fun Context.hideSlideRight(vararg views: View) = slideOutToRight(this, *views)
