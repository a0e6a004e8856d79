/*
 * Builder extensions that finish a ScreenAnimation with preset transitions: fades, horizontal
 * slides, or enter options aligned to the end or bottom edge.
 */
package unnamed

import android.view.Gravity
import org.nordatra.base.R

internal fun ScreenAnimation.Builder.screenFadeSwitchingAnimation(): ScreenAnimation {
    // The same fade_in and fade_out pair is passed twice, so both pairs of transitions use the
    // fade.
    val anim = ScreenTransitions(
        R.anim.fade_in,
        R.anim.fade_out,
        R.anim.fade_in,
        R.anim.fade_out
    )
    return setAnimations(anim).build()
}

/**
 * Only the enter options carry a gravity. The exit uses default GravityOptions.
 */
internal fun ScreenAnimation.Builder.endGravityOptions(): ScreenAnimation = setEnter(GravityOptions().apply {
    gravity = Gravity.END
}).setExit(GravityOptions()).build()

internal fun ScreenAnimation.Builder.bottomGravityOptions(): ScreenAnimation = setEnter(GravityOptions().apply {
    gravity = Gravity.BOTTOM
}).setExit(GravityOptions()).build()

internal fun ScreenAnimation.Builder.slideHorizontalOptions(): ScreenAnimation {
    val anim = ScreenTransitions(
        R.anim.enter_from_right,
        R.anim.exit_to_left,
        R.anim.enter_from_left,
        R.anim.exit_to_right
    )
    return setAnimations(anim).build()
}
