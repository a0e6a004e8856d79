/*
 * Forwards ripple drawing and interaction handling to one RippleImpl built from the bounded flag
 * and alpha state, leaving subclasses to add and remove a ripple for each press.
 */
package unnamed

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import kotlinx.coroutines.CoroutineScope

internal abstract class BaseRipple(
    bounded: Boolean,
    rippleAlpha: State<RippleAlpha>,
) : RippleIndication {

    abstract fun addRipple(interaction: PressInteraction, scope: CoroutineScope)

    abstract fun removeRipple(interaction: PressInteraction)

    /**
     * Created once per instance, and both forwarding methods use it.
     */
    private val rippleImpl = RippleImpl(bounded, rippleAlpha)

    fun ContentDrawScope.drawRipple(radius: Float, color: Long) {
        rippleImpl.draw(this, radius, color)
    }

    fun handleInteraction(interaction: Interaction, scope: CoroutineScope) {
        rippleImpl.handleInteraction(interaction, scope)
    }

}
