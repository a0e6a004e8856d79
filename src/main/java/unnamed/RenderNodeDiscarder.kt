/*
 * Gives callers one place to release a RenderNode's recorded display list.
 */
package unnamed

import android.view.RenderNode

internal object RenderNodeDiscarder {

    fun discard(renderNode: RenderNode) {
        renderNode.discardDisplayList()
    }
}
