/*
 * Supplies a Compose Indication that draws no press or focus feedback. The same stateless instance
 * is returned for every interaction source, and it only draws the content.
 */
package unnamed

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal object NoIndication : Indication {

    private object NoIndicationInstance : IndicationInstance {

        /**
         * drawContent must be called here, or the indicated element would not be drawn at all.
         */
        override fun ContentDrawScope.drawIndication() {
            drawContent()
        }

    }

    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance {
        return NoIndicationInstance
    }

}
