/*
 * Declares one method through which implementers supply a Compose Modifier.Node.
 */
package unnamed

import androidx.compose.ui.Modifier

internal interface ModifierNodeProvider {
    fun getModifierNode(): Modifier.Node
}
