/*
 * Holds shared color getters built from color resources, plus ripple and shadow settings derived
 * from them. Kotlin initializes the object's properties in declaration order, so each value here
 * must stay below the values it uses, such as the white alpha variants below WHITE and the ripple
 * draw infos below DEFAULT_RIPPLE_INFO. The button shadow pairs a resting shadow with a pressed
 * one.
 */
package org.nordatra.app.utils

import android.view.animation.Interpolator

import androidx.interpolator.view.animation.FastOutLinearInInterpolator

import org.nordatra.app.R

import ru.hnau.androidutils.context_getters.ColorGetter
import ru.hnau.androidutils.context_getters.dp_px.DpPxGetter
import ru.hnau.androidutils.ui.drawer.ripple.info.RippleDrawInfo
import ru.hnau.androidutils.ui.drawer.ripple.info.RippleInfo
import ru.hnau.androidutils.ui.drawer.shadow.info.ButtonShadowInfo
import ru.hnau.androidutils.ui.drawer.shadow.info.ShadowInfo
import ru.hnau.jutils.TimeValue

object ColorManager {

    val TRANSPARENT = ColorGetter.byResId(R.color.legacy_transparent)

    val BLUE = ColorGetter.byResId(R.color.legacy_color_primary)
    val BLUE_BASE = ColorGetter.byResId(R.color.clear_blue)
    val BLUE_DARK = ColorGetter.byResId(R.color.legacy_dark_blue)
    val APP_BUTTON_GREEN = ColorGetter.byResId(R.color.legacy_app_button_green)
    val YELLOW = ColorGetter.byResId(R.color.legacy_alert_bg)
    val DARK_GREY_NEW = ColorGetter.byResId(R.color.legacy_dark_grey_new)
    val RED = ColorGetter.byResId(R.color.legacy_records_makerecord)
    val RED_BASE = ColorGetter.byResId(R.color.legacy_red_base)

    val WHITE = ColorGetter.byResId(R.color.legacy_white)
    /**
     * These copies of WHITE differ only in alpha, from 0 (fully transparent) to 0.9, so they
     * follow whatever color WHITE resolves to.
     */
    val WHITE_TRANSPARENT = WHITE.mapWithAlpha(0f)
    val WHITE_TRANSPARENT_50 = WHITE.mapWithAlpha(0.5f)
    val WHITE_TRANSPARENT_90 = WHITE.mapWithAlpha(0.9f)

    val BLACK = ColorGetter.byResId(R.color.legacy_black_pure)
    val APP_BLACK = ColorGetter.byResId(R.color.clear_black)

    /**
     * This is the lowest point on the curve where a ripple starts, so a ripple never grows from
     * zero.
     */
    private const val minCircleRadiusPercentage = 0.4f

    private val fastOutLinearInInterpolator = FastOutLinearInInterpolator()

    val DEFAULT_RIPPLE_INFO = RippleInfo(
            centerCenterRadiusPercentage = 0.5f,
            centerCenterRadiusAdditional = DpPxGetter.ZERO,
            duration = TimeValue.MILLISECOND * 300,
            interpolator = Interpolator { input ->
                fastOutLinearInInterpolator.getInterpolation(((input * (1f - minCircleRadiusPercentage)) + minCircleRadiusPercentage))
            }
    )

    /**
     * The two ripple draw infos share the timing and the transparent rounded container, and differ
     * only in ripple color.
     */
    val BLUE_ON_TRANSPARENT_RIPPLE_DRAW_INFO = RippleDrawInfo(
            rippleInfo = DEFAULT_RIPPLE_INFO,
            rippleColor = BLUE,
            rectContainerColor = TRANSPARENT,
            rectContainerCornersRadiusProportionToHypotenuse = 0.25f
    )

    val BLACK_ON_TRANSPARENT_RIPPLE_DRAW_INFO = RippleDrawInfo(
            rippleInfo = DEFAULT_RIPPLE_INFO,
            rippleColor = BLACK,
            rectContainerColor = TRANSPARENT,
            rectContainerCornersRadiusProportionToHypotenuse = 0.25f
    )

    /**
     * The pressed shadow below halves this blur and offset (8 dp to 4 dp, 4 dp to 2 dp) at the
     * same 0.1 alpha, so a pressed button looks lower.
     */
    val SHADOW_INFO_NORMAL = ShadowInfo(
            color = ColorGetter.byResId(R.color.legacy_black_pure),
            blurRadius = DpPxGetter.dp(8),
            verticalOffset = DpPxGetter.dp(4),
            alpha = 0.1f
    )

    val SHADOW_INFO_PRESSED = ShadowInfo(
            color = ColorGetter.byResId(R.color.legacy_black_pure),
            blurRadius = DpPxGetter.dp(4),
            verticalOffset = DpPxGetter.dp(2),
            alpha = 0.1f
    )

    /**
     * The button switches between the resting and pressed shadows over 100 ms.
     */
    val BUTTON_SHADOW_INFO = ButtonShadowInfo(
            shadowInfo = SHADOW_INFO_NORMAL,
            shadowOnPressedInfo = SHADOW_INFO_PRESSED,
            changeDuration = TimeValue.MILLISECOND * 100
    )

}
