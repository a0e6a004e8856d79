package unnamed

import android.view.View
import android.view.ViewStub
import android.view.animation.Animation

/**
 * Inflates the stub's view the first time (then [setupBlock] sets it up; a recycled row's stub
 * keeps the view it inflated) and shows it with [showAnimation]; [onShowStartAnimation] runs as the
 * animation starts.
 */
fun ViewStub.inflateAnimated(
    setupBlock: (View) -> Unit,
    onShowStartAnimation: () -> Unit,
    showAnimation: Animation,
) {
    val view = (tag as? View) ?: inflate().also { inflated ->
        tag = inflated
        setupBlock(inflated)
    }
    view.startAnimation(showAnimation)
    onShowStartAnimation()
}
