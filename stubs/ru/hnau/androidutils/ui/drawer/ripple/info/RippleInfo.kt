// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.ui.drawer.ripple.info

import android.view.animation.Interpolator
import ru.hnau.androidutils.context_getters.ColorGetter
import ru.hnau.androidutils.context_getters.dp_px.DpPxGetter
import ru.hnau.jutils.TimeValue

/** How a touch ripple grows: its radius (a share of the view plus a length), how long and along which curve. */
data class RippleInfo(
    val centerCenterRadiusPercentage: Float,
    val centerCenterRadiusAdditional: DpPxGetter,
    val duration: TimeValue,
    val interpolator: Interpolator
)

/** A ripple drawn in [rippleColor] over a rounded rectangle of [rectContainerColor]. */
data class RippleDrawInfo(
    val rippleInfo: RippleInfo,
    val rippleColor: ColorGetter,
    val rectContainerColor: ColorGetter,
    val rectContainerCornersRadiusProportionToHypotenuse: Float
)
