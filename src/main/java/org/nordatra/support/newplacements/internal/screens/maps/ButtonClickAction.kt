/*
 * Click callback that sends SliderEvent.ButtonClick to the given event handler on each call.
 */
package org.nordatra.support.newplacements.internal.screens.maps

internal class ButtonClickAction(private val onEvent: (SliderEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(SliderEvent.ButtonClick)
    }
}
