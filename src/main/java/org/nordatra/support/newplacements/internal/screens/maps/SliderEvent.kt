package org.nordatra.support.newplacements.internal.screens.maps

/**
 * What the comparison slide tells its view model: back ([Close]), its button ([ButtonClick]: next), and where the
 * slider was let go, in percent ([Finished]).
 */
internal sealed interface SliderEvent {
    data object Close : SliderEvent
    data object ButtonClick : SliderEvent
    data class Finished(val v: Float) : SliderEvent
}
