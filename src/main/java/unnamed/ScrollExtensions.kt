/*
 * Scrolls a ScrollableState by a pixel amount, either at once or animated, inside a single scroll
 * block.
 */
package unnamed

internal suspend fun ScrollableState.scrollBy(pixels: Float): Float {
    var totalResidual = 0f
    scroll {
        totalResidual = scrollBy(pixels)
    }
    return totalResidual
}

internal suspend fun ScrollableState.animateScrollBy(
    value: Float,
    animationSpec: AnimationSpec<Float> = spring()
): Float {
    var previousValue = 0f
    scroll {
        // Each frame scrolls only the change since the previous frame, so previousValue adds up
        // the pixels consumed.
        animate(0f, value, animationSpec = animationSpec) { currentValue, _ ->
            previousValue += scrollBy(currentValue - previousValue)
        }
    }
    return previousValue
}
