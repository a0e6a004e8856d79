// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.ui.drawer.shadow.info

import ru.hnau.androidutils.context_getters.ColorGetter
import ru.hnau.androidutils.context_getters.dp_px.DpPxGetter
import ru.hnau.jutils.TimeValue

/** A drop shadow: its colour, blur, vertical offset and opacity. */
data class ShadowInfo(
    val color: ColorGetter,
    val blurRadius: DpPxGetter,
    val verticalOffset: DpPxGetter,
    val alpha: Float
)

/** A button's shadow, the one it takes while pressed and how long the change takes. */
data class ButtonShadowInfo(
    val shadowInfo: ShadowInfo,
    val shadowOnPressedInfo: ShadowInfo,
    val changeDuration: TimeValue
)
