package org.nordatra.support.newplacements.internal.screens.v4.statistics

import unnamed.MutableValue

internal class ContinueClickAction(
    private val onEvent: (ScreenEvent) -> Unit,
    private val buttonVisible: MutableValue<Boolean>,
) : () -> Unit {
    /**
     * Clicks made before isButtonVisible holds, such as early in the show sequence, are dropped.
     */
    override fun invoke() {
        if (buttonVisible.isButtonVisible()) {
            onEvent.invoke(ScreenEvent.OnContinueClick)
        }
    }
}
