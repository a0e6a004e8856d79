/*
 * Works as a plain click lambda and forwards OnContinueClick only while buttonVisible is true, so
 * taps on a hidden button are ignored.
 */
package org.nordatra.support.newplacements.internal.screens.v4.statistics

import androidx.compose.runtime.State

internal class ContinueClickAction(
    private val onEvent: (ScreenEvent) -> Unit,
    private val buttonVisible: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (buttonVisible.value) {
            onEvent.invoke(ScreenEvent.OnContinueClick)
        }
    }
}
