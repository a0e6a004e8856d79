package org.nordatra.base.navigation

import org.nordatra.base.R
import unnamed.ScreenAnimation

/**
 * The transitions screens are opened with.
 */
object AnimationBuilder {
    class Builder {
        /** No animation. */
        fun build() = ScreenAnimation(0, 0, 0, 0)

        /** The new screen slides in from the end and pushes the old one out. */
        fun buildSlideShiftHorizontalAnimation() = ScreenAnimation(
            R.anim.slide_in_from_right, R.anim.slide_out_to_left,
            R.anim.slide_in_from_left, R.anim.slide_out_to_right
        )

        /** The new screen slides in over the old one, which stays. */
        fun buildSlideOverHorizontalAnimation() = ScreenAnimation(
            R.anim.enter_from_right, R.anim.wait_to_exit,
            R.anim.wait_to_exit, R.anim.exit_to_right
        )

        fun buildCrossFadeAnimation() = ScreenAnimation(
            R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out
        )
    }
}
