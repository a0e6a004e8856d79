/*
 * Holds how long a move to a new target takes and its interpolator; by default this is zero
 * duration and linear.
 */
package org.nordatra.app.views.floating_view_container.target_animator

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import ru.hnau.jutils.TimeValue

data class AnimateToTargetInfo(
    val animationDuration: TimeValue = TimeValue.ZERO,
    val interpolator: Interpolator = LinearInterpolator()
)
