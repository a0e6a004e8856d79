/*
 * Draws a translucent overlay on top of content to show whether it is pressed, hovered or focused.
 * rememberUpdatedInstance collects the three states from the interaction source and hands them to
 * one remembered instance. That instance reads the states only while drawing, so a state change
 * redraws the overlay without building a new instance.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private object DefaultIndication : IndicationFactory {
    @Composable
    override fun rememberUpdatedInstance(interactionSource: StateFlowProvider): IndicationInstance {
        val isPressed = interactionSource.collectIsPressedAsState()
        val isHovered = interactionSource.collectIsHoveredAsState()
        val isFocused = interactionSource.collectIsFocusedAsState()
        // The instance is rebuilt only when the interaction source changes.
        return remember(interactionSource) {
            InteractionIndicationInstance(isPressed, isHovered, isFocused)
        }
    }

    private class InteractionIndicationInstance(
        private val isPressed: State<Boolean>,
        private val isHovered: State<Boolean>,
        private val isFocused: State<Boolean>,
    ) : IndicationInstance {
        override fun ContentDrawScope.drawIndication() {
            // The content is drawn first, so the overlay covers it.
            drawContent()
            // Pressed wins: an item that is both pressed and hovered gets only the 0.3 alpha
            // overlay, not both layers.
            when {
                isPressed.value -> {
                    drawRect(
                        color = ContentColor.ColorScheme.overlay.copy(alpha = 0.3f),
                        size = size,
                    )
                }
                isHovered.value || isFocused.value -> {
                    drawRect(
                        color = ContentColor.ColorScheme.overlay.copy(alpha = 0.1f),
                        size = size,
                    )
                }
            }
        }
    }
}
