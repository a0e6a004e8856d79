/*
 * Stores a draw lambda over ContentDrawScope and returns it unchanged from getBlock.
 */
package unnamed

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class BlockHolder(
    private var block: (ContentDrawScope) -> Unit
) {
    fun getBlock(): (ContentDrawScope) -> Unit {
        return block
    }
}
