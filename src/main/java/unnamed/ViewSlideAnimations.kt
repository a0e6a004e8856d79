/*
 * Four helpers slide any number of views out or in, to or from the left or right. The out variants
 * set each view to GONE and the in variants set it to VISIBLE, then start an animation resource on
 * that view.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import org.nordatra.styles.parent.R

fun slideOutToLeft(context: Context, vararg views: View) {
    // Loaded once per call from the given context, so all views passed together share one
    // Animation instance. With no views passed, only this load happens.
    val animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left)
    for (view in views) {
        view.apply {
            visibility = View.GONE
            startAnimation(animation)
        }
    }
}

fun slideOutToRight(context: Context, vararg views: View) {
    val animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right)
    for (view in views) {
        view.apply {
            visibility = View.GONE
            startAnimation(animation)
        }
    }
}

fun slideInFromLeft(context: Context, vararg views: View) {
    val animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left)
    for (view in views) {
        view.apply {
            visibility = View.VISIBLE
            startAnimation(animation)
        }
    }
}

fun slideInFromRight(context: Context, vararg views: View) {
    val animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right)
    for (view in views) {
        view.apply {
            visibility = View.VISIBLE
            startAnimation(animation)
        }
    }
}
