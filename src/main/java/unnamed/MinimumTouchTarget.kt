package unnamed

import androidx.compose.ui.Modifier

/**
 * True whenever the key holds any value, whatever that value is.
 */
fun StateStore.useMinimumTouchTarget(): Boolean {
    return getOrNull(StateKeys.MinimumTouchTarget) != null
}

fun ConfigurableScreen.requestLayout() {
    requireLayoutNode().onMeasuredSizeChanged()
}

/**
 * Bounds of this node in the root; the touch bounds when [useMinimumTouchTarget] is `true`.
 */
fun Modifier.Node.getMinimumTouchTargetRect(useMinimumTouchTarget: Boolean): ContentRect {
    // A detached node reports ContentRect.Zero instead of querying its coordinator.
    if (!node.isAttached) {
        return ContentRect.Zero
    }
    if (!useMinimumTouchTarget) {
        return requireCoordinator(NodeKind(8)).boundsInRoot()
    }
    return requireCoordinator(NodeKind(8)).touchBoundsInRoot()
}
