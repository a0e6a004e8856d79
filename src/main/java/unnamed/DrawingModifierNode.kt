/*
 * A Modifier node whose semantics hook adds no semantics properties.
 */
package unnamed

import androidx.compose.ui.Modifier

internal class DrawingModifierNode : Modifier.Node(), SemanticsProvider {
    override fun SemanticsReceiver.applySemantics() {
    }
}
