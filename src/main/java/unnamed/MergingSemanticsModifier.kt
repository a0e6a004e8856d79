/*
 * Compose node that runs its properties lambda on a StateStore2 when configured, and reports
 * mergeDescendants as isAnimated and isClearingSemantics as isDismissible.
 */
package unnamed

import androidx.compose.ui.Modifier

internal class MergingSemanticsModifier(
    var mergeDescendants: Boolean,
    var isClearingSemantics: Boolean,
    var properties: StateStore2.() -> Unit,
) : Modifier.Node(), ConfigurableScreen {
    override fun StateStore2.onConfigure() {
        properties()
    }
    override val isAnimated: Boolean
        get() = mergeDescendants
    override val isDismissible: Boolean
        get() = isClearingSemantics
}
