/*
 * Provides a ripple Indication in which subclasses build the ripple, while this class resolves
 * color and alpha from the current ripple theme and feeds interactions into it.
 * rememberUpdatedInstance reads the theme, wraps color and alpha in updated state, calls
 * createInstance, and then starts an effect that forwards each interaction to that ripple.
 * Equality and hash both use bounded, radius and the color State.
 */
package unnamed

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.unit.Dp

abstract class RippleIndication(
    private val bounded: Boolean,
    private val radius: Dp,
    private val color: State<Color>
) : Indication {

    @Composable
    abstract fun createInstance(
        interactionSource: InteractionSource,
        bounded: Boolean,
        radius: Dp,
        color: State<Color>,
        rippleAlpha: State<RippleAlpha>,
    ): BaseRipple

    @Composable
    final override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance {
        val theme = LocalRippleTheme.current
        // An unspecified color falls back to the theme default; rememberUpdatedState keeps one
        // State whose value refreshes on each recomposition.
        val colorState: State<Color> = rememberUpdatedState(
            if (color.value.isSpecified) color.value else theme.defaultColor()
        )
        val rippleAlpha = rememberUpdatedState(theme.rippleAlpha())
        val ripple = createInstance(
            interactionSource,
            bounded,
            radius,
            colorState,
            rippleAlpha)
        // Keyed on ripple and interactionSource, so collection restarts when either changes.
        LaunchedEffect(ripple, interactionSource) {
            // A press starts a ripple, a release or cancel removes the ripple of its original
            // press, and any other interaction goes to handleInteraction.
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> ripple.startRipple(interaction, this)
                    is PressInteraction.Release -> ripple.removeRipple(interaction.press)
                    is PressInteraction.Cancel -> ripple.removeRipple(interaction.press)
                    else -> ripple.handleInteraction(interaction, this)
                }
            }
        }
        return ripple
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RippleIndication) return false

        if (bounded != other.bounded) return false
        if (radius != other.radius) return false
        // Compares the State objects themselves, not their current colors.
        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bounded.hashCode()
        result = 31 * result + radius.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }
}
